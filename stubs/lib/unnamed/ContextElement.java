// Stand-in for kotlinx.coroutines.ThreadContextElement.
package unnamed;

public class ContextElement extends ContextItem {
    public ContextElement(Object key) {
        super(key);
    }
}
