// Stand-in for kotlin.ranges.IntProgressionIterator.
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IndexIterator implements Iterator<Integer> {
    private final int step;
    private final int finalElement;
    private int next;
    public boolean hasMore;

    /**
     * Works out the final element itself, because IndexRange keeps last as given; Kotlin's
     * iterator takes the progression's already adjusted last.
     */
    public IndexIterator(int first, int last, int step) {
        this.step = step;
        // The last element the progression reaches, e.g. 1..10 by 4 ends at 9.
        this.finalElement = step > 0 ? last - differenceModulo(last, first, step)
                : last + differenceModulo(first, last, -step);
        this.hasMore = step > 0 ? first <= last : first >= last;
        this.next = hasMore ? first : last;
    }

    private static int differenceModulo(int a, int b, int c) {
        return Math.floorMod(Math.floorMod(a, c) - Math.floorMod(b, c), c);
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }

    @Override
    public Integer next() {
        return nextInt();
    }

    public int nextInt() {
        int value = next;
        if (value == finalElement) {
            if (!hasMore) {
                throw new NoSuchElementException();
            }
            hasMore = false;
        } else {
            next += step;
        }
        return value;
    }
}
