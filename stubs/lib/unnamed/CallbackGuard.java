// Stand-in for the guard a library callback is run under (released when the callback is done).
package unnamed;

import java.util.concurrent.Semaphore;

/** Starts with no permits; release() after each callback lets a waiter acquire one. */
public final class CallbackGuard extends Semaphore {
    public CallbackGuard() {
        super(0);
    }
}
