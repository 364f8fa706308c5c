// Stand-in for the Kotlin standard library's collectionSizeOrDefault.
package unnamed;

import java.util.Collection;

public final class IterableSizes {
    /** The size of a collection, or 10 for any other iterable. */
    public static int estimate(Iterable<?> iterable) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : 10;
    }
}
