// Stand-in for kotlin.coroutines.CoroutineContext.Element: a context of one item under its key.
package unnamed;

public class ContextItem implements CallContext {
    public final Object key;

    public ContextItem(Object key) {
        this.key = key;
    }

    @Override
    public Object get(Object key) {
        return this.key == key ? this : null;
    }

    @Override
    public Object accumulate(Object initial, Func2 operation) {
        return operation.invoke(initial, this);
    }
}

/** Stand-in for kotlin.coroutines.CombinedContext: a context plus one newer item. */
final class CombinedContext implements CallContext {
    final ContextChain left;
    final ContextItem element;

    CombinedContext(ContextChain left, ContextItem element) {
        this.left = left;
        this.element = element;
    }

    @Override
    public Object get(Object key) {
        Object found = element.get(key);
        return found != null ? found : left.get(key);
    }

    @Override
    public Object accumulate(Object initial, Func2 operation) {
        return operation.invoke(left.accumulate(initial, operation), element);
    }
}
