// Stand-in for kotlin.coroutines.CoroutineContext, the name the coroutine calls use for ContextChain.
package unnamed;

/** The same type as ContextChain: every context implements this. */
public interface CallContext extends ContextChain {
}
