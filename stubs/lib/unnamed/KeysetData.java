// Stand-in for Tink's PrimitiveSet: one keyset of primitives, its entries by output prefix and its primary.
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class KeysetData {
    /** Hex of an output prefix -> List of the KeyEntry with that prefix, in keyset order. */
    public final ConcurrentMap entries = new ConcurrentHashMap();
    public final KeyEntry primary;
    public final KeyCollection keyCollection;

    public KeysetData(List<KeyEntry> keys, KeyEntry primary) {
        this.primary = primary;
        this.keyCollection = new KeyCollection(keys);
        for (KeyEntry key : keys) {
            ((List) entries.computeIfAbsent(CookieBackup.bytesToHex(key.keyIdBytes), prefix -> new ArrayList())).add(key);
        }
    }

    public List getEntriesForPrefix(byte[] prefix) {
        List found = (List) entries.get(CookieBackup.bytesToHex(prefix));
        return found == null ? Collections.emptyList() : found;
    }
}
