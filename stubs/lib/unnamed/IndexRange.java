// Stand-in for kotlin.ranges.IntProgression (IntRange): first..last by step, both ends included.
package unnamed;

public final class IndexRange implements Iterable<Integer> {
    public static final IndexRange empty = new IndexRange(1, 0, 1);
    public final int first;
    /**
     * Stored as given, unlike Kotlin, whose last is the final element the progression reaches.
     */
    public final int last;
    public final int step;

    public IndexRange(int first, int last, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        this.first = first;
        this.last = last;
        this.step = step;
    }

    @Override
    public IndexIterator iterator() {
        return new IndexIterator(first, last, step);
    }
}
