// Stand-in for kotlin.jvm.internal.Intrinsics.sanitizeStackTrace.
package unnamed;

import java.util.Arrays;

public final class StackTraces {
    /** Drops the frames up to and including the last one of className. */
    public static void sanitize(Throwable throwable, String className) {
        StackTraceElement[] trace = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            if (className.equals(trace[i].getClassName())) {
                last = i;
            }
        }
        throwable.setStackTrace(Arrays.copyOfRange(trace, last + 1, trace.length));
    }
}
