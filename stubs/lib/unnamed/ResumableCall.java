// Stand-in for kotlin.coroutines.Continuation with its context.
package unnamed;

public abstract class ResumableCall implements Resumable {
    public final CallContext context;

    public ResumableCall(CallContext context) {
        this.context = context;
    }
}
