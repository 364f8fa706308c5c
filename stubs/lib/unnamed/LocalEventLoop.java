// Stand-in for kotlinx.coroutines.ThreadLocalEventLoop.
package unnamed;

public final class LocalEventLoop {
    /**
     * Nothing creates a loop lazily here, whereas kotlinx makes and stores one when a thread has
     * none.
     */
    public static final ThreadLocal<EventLoop> LOOPS = new ThreadLocal<>();
}
