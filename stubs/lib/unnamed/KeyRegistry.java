// Stand-in for Tink's Registry; registrations and new key data go to the Tink jar.
package unnamed;

import com.google.crypto.tink.daead.AesSivKeyManager;
import com.google.crypto.tink.daead.DeterministicAeadWrapper;

import java.security.GeneralSecurityException;

public final class KeyRegistry {
    public static void registerWrapper(DaeadWrapper wrapper) throws GeneralSecurityException {
        DeterministicAeadWrapper.register();
    }

    /** The one key manager registered here is the AES-SIV one. */
    public static void registerKeyManager(ProtoKeyManager manager, boolean newKeyAllowed) throws GeneralSecurityException {
        AesSivKeyManager.register(newKeyAllowed);
    }

    public static KeyDataProto newKeyData(KeyTemplateProto template) throws GeneralSecurityException {
        return KeyDataProto.of(com.google.crypto.tink.Registry.newKeyData(template.template));
    }
}
