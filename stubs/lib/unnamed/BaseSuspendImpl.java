// Stand-in for kotlin.coroutines.jvm.internal.SuspendLambda (a suspend block of two arguments).
package unnamed;

public abstract class BaseSuspendImpl implements Func2, FunctionMarker {
    /** A fresh continuation that runs this block and then resumes completion. */
    public abstract Resumable create(ResumableCall completion);
}
