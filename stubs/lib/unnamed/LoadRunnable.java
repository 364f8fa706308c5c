// Stand-in for emoji2's background metadata loading task (EmojiCompatInitializer.BackgroundDefaultLoader).
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Loads the emoji metadata on the executor's thread. The metadata comes from a downloadable emoji
 * font that no font provider on this device serves, so it reports the failure; the executor is
 * shut down either way.
 */
public final class LoadRunnable implements Runnable {
    public final KioskSettings loader;
    public final LoaderCallback callback;
    public final ThreadPoolExecutor executor;
    public final int role;

    public LoadRunnable(KioskSettings loader, LoaderCallback callback, ThreadPoolExecutor executor, int role) {
        this.loader = loader;
        this.callback = callback;
        this.executor = executor;
        this.role = role;
    }

    @Override
    public void run() {
        try {
            callback.onFailed(new IllegalStateException("EmojiCompat font provider not available on this device"));
        } finally {
            executor.shutdown();
        }
    }
}
