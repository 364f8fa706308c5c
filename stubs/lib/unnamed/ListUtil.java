// Stand-in for the Kotlin standard library's toList.
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class ListUtil {
    public static List copyOf(Collection collection) {
        switch (collection.size()) {
            case 0:
                return NoItems.list;
            case 1:
                return Collections.singletonList(collection.iterator().next());
            default:
                return new ArrayList(collection);
        }
    }
}
