// Stand-in for the continuation that createCoroutineUnintercepted makes for a plain block.
package unnamed;

/** On its first resume runs block(receiver, this) and resumes completion with its outcome. */
public class StartCall implements Resumable {
    public final ResumableCall completion;
    public final CallContext context;
    public final Func2 block;
    public final Object receiver;

    public StartCall(ResumableCall completion, CallContext context, Func2 block, Object receiver) {
        this.completion = completion;
        this.context = context;
        this.block = block;
        this.receiver = receiver;
    }

    @Override
    public void resumeWith(Object result) {
        Object outcome = result;
        if (!(result instanceof FailureResult)) {
            try {
                outcome = block.invoke(receiver, this);
            } catch (Throwable thrown) {
                outcome = new FailureResult(thrown);
            }
        }
        completion.resumeWith(outcome);
    }
}
