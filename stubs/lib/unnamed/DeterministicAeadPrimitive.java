// Stand-in for Tink's DeterministicAead primitive interface: holds the primitive the Tink jar built.
package unnamed;

import com.google.crypto.tink.DeterministicAead;

public final class DeterministicAeadPrimitive {
    public final DeterministicAead daead;

    public DeterministicAeadPrimitive(DeterministicAead daead) {
        this.daead = daead;
    }
}
