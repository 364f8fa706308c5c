package unnamed;

import com.kioskbase.HlavnaAktivita;

/** Releases the kiosk hold for some minutes; at the deadline the app goes back to live (KioskTask 7 and 12). */
public final class DelayUnlockTask implements Runnable {
    public final HlavnaAktivita activity;
    public final int minutes;

    public DelayUnlockTask(HlavnaAktivita activity, int minutes) {
        this.activity = activity;
        this.minutes = minutes;
    }

    @Override
    public void run() {
        HlavnaAktivita activity = this.activity;
        long delay = this.minutes * 60000L;
        activity.kioskDeadline = System.currentTimeMillis() + delay;
        activity.releaseKiosk();
        activity.mainHandler.postDelayed(() -> {
            new KioskTask(activity, 7).run();
            new Thread(new KioskTask(activity, 12)).start();
        }, delay);
    }
}
