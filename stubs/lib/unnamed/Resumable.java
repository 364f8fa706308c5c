// Stand-in for kotlin.coroutines.Continuation.
package unnamed;

public interface Resumable {
    /** Resumes with a value, or with a FailureResult. */
    void resumeWith(Object result);
}
