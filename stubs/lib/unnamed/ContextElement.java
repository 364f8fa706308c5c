// Stand-in for kotlinx.coroutines.ThreadContextElement.
package unnamed;

public abstract class ContextElement extends ContextItem {
    public ContextElement(Object key) {
        super(key);
    }

    /** Puts this element's value on the current thread; returns the value it replaced. */
    public abstract Object updateThreadContext(ContextChain context);

    /** Puts back the value that updateThreadContext returned. */
    public abstract void restoreThreadContext(ContextChain context, Object oldState);
}
