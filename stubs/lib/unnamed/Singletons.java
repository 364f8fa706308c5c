// Stand-in for kotlin.Unit, the Job context key and kotlinx.coroutines' shared marker objects.
package unnamed;

public final class Singletons {
    public static final Singletons RESULT_UNIT = new Singletons(0);
    public static final Singletons JOB_KEY = new Singletons(1);
    public final int kind;

    public Singletons(int kind) {
        this.kind = kind;
    }
}
