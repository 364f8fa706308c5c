// Stand-in for kotlin.coroutines.jvm.internal.ContinuationImpl.
package unnamed;

public abstract class ContinuationBody implements Resumable, StackFrame {
    public final CallContext context;
    public final Resumable completion;

    public ContinuationBody(Resumable completion, CallContext context) {
        this.completion = completion;
        this.context = context;
    }

    public CallContext currentContext() {
        return context;
    }

    @Override
    public StackFrame getCallerFrame() {
        return completion instanceof StackFrame ? (StackFrame) completion : null;
    }
}
