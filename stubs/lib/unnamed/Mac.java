// Stand-in for Tink's Mac primitive interface.
package unnamed;

import java.security.GeneralSecurityException;

public interface Mac {
    byte[] computeMac(byte[] data) throws GeneralSecurityException;

    void verifyMac(byte[] tag, byte[] data) throws GeneralSecurityException;
}
