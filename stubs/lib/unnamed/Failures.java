// Stand-in for the Kotlin standard library intrinsics that throw.
package unnamed;

import java.io.EOFException;

/** Throws the exception that each kind of failure stands for; none returns. */
public final class Failures {
    public static void fail() {
        throw new IllegalStateException();
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void invalidArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void invalidArgumentFor(Object value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void invalidCount(String prefix, int count, String suffix) {
        throw new IllegalArgumentException(prefix + count + suffix);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void limitExceeded(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void readFailure(String message) {
        Failures.<RuntimeException>sneakyThrow(new EOFException(message));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
