// Stand-in for kotlinx.coroutines.internal.ThreadContextKt's fold operations.
package unnamed;

public final class ContextOps {
    /** Counts the thread-context elements. */
    public static final Func2 countElements = (count, element) ->
            element instanceof ContextElement ? (Integer) count + 1 : count;
    /** Finds the first thread-context element. */
    public static final Func2 findOne = (found, element) ->
            found != null ? found : element instanceof ContextElement ? element : null;
    /** Adds each thread-context element to the ElementState. */
    public static final Func2 updateState = (state, element) -> {
        if (element instanceof ContextElement) {
            ((ElementState) state).append((ContextElement) element);
        }
        return state;
    };
}
