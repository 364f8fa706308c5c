package unnamed;

import android.os.SystemClock;

import com.kioskbase.HlavnaAktivita;

/**
 * Releases the kiosk hold for some minutes; at the deadline the app goes back to live (KioskTask 7
 * and 12). A new unlock replaces the pending one.
 */
public final class DelayUnlockTask implements Runnable {
    public final HlavnaAktivita activity;
    public final int minutes;

    public DelayUnlockTask(HlavnaAktivita activity, int minutes) {
        this.activity = activity;
        this.minutes = minutes;
    }

    @Override
    public void run() {
        long delay = this.minutes * 60000L;
        activity.kioskDeadline = System.currentTimeMillis() + delay;
        activity.releaseKiosk();
        activity.mainHandler.removeCallbacksAndMessages(DelayUnlockTask.class);
        activity.mainHandler.postAtTime(() -> {
            new KioskTask(activity, 7).run();
            new Thread(new KioskTask(activity, 12)).start();
        }, DelayUnlockTask.class, SystemClock.uptimeMillis() + delay);
    }
}
