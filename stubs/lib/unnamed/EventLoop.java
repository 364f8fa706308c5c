// Stand-in for kotlinx.coroutines.EventLoop (its unconfined queue).
package unnamed;

public abstract class EventLoop {
    /** Each unconfined use adds 2^32. */
    public long useCount;
    public CallQueue unconfinedQueue;

    /** Runs one queued unconfined call; false when none was queued. */
    public boolean processUnconfinedEvent() {
        CallQueue queue = unconfinedQueue;
        DispatchedCall call = queue == null ? null : queue.pollFirst();
        if (call == null) {
            return false;
        }
        call.run();
        return true;
    }

    public void decrementUseCount() {
        useCount -= 4294967296L;
    }
}
