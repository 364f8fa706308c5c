// Stand-in for Tink's AeadConfig; registers through the Tink jar.
package unnamed;

import com.google.crypto.tink.aead.AeadConfig;

import java.security.GeneralSecurityException;

public final class AeadSetup {
    public static void register() throws GeneralSecurityException {
        AeadConfig.register();
    }
}
