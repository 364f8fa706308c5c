/*
 * Asks on the main screen whether to install the offered version and, on yes, downloads it off the
 * UI thread and toasts the result.
 */
package unnamed;

import android.app.AlertDialog;

import com.kioskbase.HlavnaAktivita;

/** Offers a version other than the running one; accepted, it is downloaded and installed. */
public final class UpdatePromptTask implements Runnable {
    public final String version;
    public final HlavnaAktivita activity;
    public final String url;

    public UpdatePromptTask(String version, HlavnaAktivita activity, String url) {
        this.version = version;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        // A blank version, one equal to the running 1.22.0, or a finishing activity ends without a
        // dialog.
        if (StringUtils.isBlank(this.version) || this.version.equals("1.22.0") || this.activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this.activity)
                .setTitle("Aktualizácia")
                .setMessage("Je k dispozícii verzia " + this.version + " (teraz 1.22.0). Nainštalovať?")
                .setPositiveButton("Inštalovať", (dialog, which) -> {
                    // The button's listener runs on the UI thread, so the download goes to a new
                    // thread and its text comes back through runOnUiThread as a role 0
                    // UpdateTextTask.
                    new Thread(() -> {
                        String text = CookieBackup.downloadUpdate(this.activity, this.url, this.version);
                        this.activity.runOnUiThread(new UpdateTextTask(this.activity, text, 0));
                    }).start();
                })
                .setNegativeButton("Neskôr", null)
                .show();
    }
}
