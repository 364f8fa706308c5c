// Stand-in for Tink's PrimitiveSet key list (all keys of a keyset of primitives).
package unnamed;

import java.util.List;

public final class KeyCollection {
    public final List keys;

    public KeyCollection(List keys) {
        this.keys = keys;
    }
}
