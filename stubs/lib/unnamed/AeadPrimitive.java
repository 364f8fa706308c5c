// Stand-in for Tink's Aead primitive interface: holds the primitive the Tink jar built.
package unnamed;

import com.google.crypto.tink.Aead;

public final class AeadPrimitive {
    public final Aead aead;

    public AeadPrimitive(Aead aead) {
        this.aead = aead;
    }
}
