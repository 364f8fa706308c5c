// Stand-in for kotlinx.coroutines.CoroutineDispatcher.
package unnamed;

public abstract class Dispatcher {
    public boolean isDispatchNeeded() {
        return true;
    }

    public abstract void dispatch(CallContext context, Runnable block);
}
