// Stand-in for a kotlinx.coroutines result holder (its constructor only is used).
package unnamed;

public final class ResultEntry {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public ResultEntry(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }
}
