// Stand-in for kotlinx.coroutines.BlockingEventLoop.
package unnamed;

public final class BlockingLoop extends EventLoop {
    public final Thread thread;

    public BlockingLoop(Thread thread) {
        this.thread = thread;
    }
}
