// Stand-in for kotlinx.coroutines.internal.ThreadState: thread-context elements and the values they replaced.
package unnamed;

public final class ElementState {
    public final ContextChain context;
    public final ContextElement[] elements;
    public final Object[] values;
    private int count;

    public ElementState(ContextChain context, int size) {
        this.context = context;
        this.elements = new ContextElement[size];
        this.values = new Object[size];
    }

    public void append(ContextElement element) {
        values[count] = element.updateThreadContext(context);
        elements[count++] = element;
    }
}
