// Stand-in for the restricted start continuation (completion has the empty context).
package unnamed;

public final class RestrictedStartCall extends StartCall {
    public RestrictedStartCall(Func2 block, ResumableCall completion, Object receiver) {
        super(completion, EmptyContext.INSTANCE, block, receiver);
    }
}
