// Stand-in for kotlin.coroutines.CoroutineContext (its get and fold).
package unnamed;

/** A chain of context items; CallContext is the same type under its other name. */
public interface ContextChain {
    /** The item stored under key, or null. */
    Object get(Object key);

    /** Folds operation over the items from the oldest to the newest, starting with initial. */
    Object accumulate(Object initial, Func2 operation);
}
