// Stand-in for kotlinx.coroutines.internal.ThreadState: the thread-context elements of a context.
package unnamed;

public final class ElementState {
    public final ContextChain context;
    public final ContextElement[] elements;
    private int count;

    public ElementState(ContextChain context, int size) {
        this.context = context;
        this.elements = new ContextElement[size];
    }

    public void append(ContextElement element) {
        elements[count++] = element;
    }
}
