// Stand-in for kotlin.collections.EmptySet.
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class NoEntries {
    public static final Set set = Collections.emptySet();
}
