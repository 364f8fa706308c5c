// Stand-in for kotlinx.coroutines.internal.DispatchedContinuation.
package unnamed;

/** A continuation resumed through its dispatcher; run() delivers the stored state. */
public final class DispatchedCall implements Resumable, Runnable {
    public final Dispatcher dispatcher;
    public final ContinuationBody continuation;
    public final Object countOrElement;
    public Object state;
    public int resumeMode;

    public DispatchedCall(Dispatcher dispatcher, ContinuationBody continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
        this.countOrElement = continuation.context.accumulate(0, ContextOps.countElements);
    }

    @Override
    public void resumeWith(Object result) {
        if (dispatcher.isDispatchNeeded()) {
            state = result;
            resumeMode = 0;
            dispatcher.dispatch(continuation.context, this);
        } else {
            // Resumes right here; kotlinx.coroutines runs this through the unconfined event loop,
            // with thread-context elements applied.
            continuation.resumeWith(result);
        }
    }

    @Override
    public void run() {
        continuation.resumeWith(state);
    }

    public void handleFatalException(Throwable exception, Throwable finallyException) {
        Throwable cause = exception != null ? exception : finallyException;
        DeviceUtils.handleCoroutineException(continuation.context,
                new Error("Fatal exception in coroutines machinery for " + this, cause));
    }
}
