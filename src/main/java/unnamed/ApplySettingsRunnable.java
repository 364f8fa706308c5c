/*
 * Runs on the UI thread with a poll's results. It always sets the watermark's visibility. When a
 * "nastavenia" object came along, it also copies the saver fields into the activity and
 * reschedules the saver.
 */
package unnamed;

import android.view.View;

import com.kioskbase.HlavnaAktivita;

import org.json.JSONObject;

/** Applies a poll's watermark flag and "nastavenia" (the screen saver's settings) on the UI thread. */
public final class ApplySettingsRunnable implements Runnable {
    public final HlavnaAktivita activity;
    public final boolean watermark;
    public final JSONObject settingsJson;

    public ApplySettingsRunnable(HlavnaAktivita activity, boolean watermark, JSONObject settingsJson) {
        this.activity = activity;
        this.watermark = watermark;
        this.settingsJson = settingsJson;
    }

    @Override
    public void run() {
        activity.binding.vodoznak.setVisibility(this.watermark ? View.VISIBLE : View.GONE);
        if (this.settingsJson == null) {
            return;
        }
        // A key that is missing keeps the current value.
        activity.screenMode = this.settingsJson.optString("setric", activity.screenMode);
        // Seconds in JSON, milliseconds in the field, and the fallback converts back: a missing
        // key keeps 90 000 ms as 90 × 1000, but a current 1 500 ms would become 1 000.
        activity.timeoutMillis = this.settingsJson.optLong("setric_po_s", activity.timeoutMillis / 1000L) * 1000L;
        activity.targetUrl = this.settingsJson.optString("setric_url", activity.targetUrl);
        // The JSON double is narrowed to float for the window brightness.
        activity.normalBrightness = (float) this.settingsJson.optDouble("jas", activity.normalBrightness);
        activity.sensorsEnabled = this.settingsJson.optBoolean("budenie_senzorom", activity.sensorsEnabled);
        // Reschedules the saver with the new timeout; a timeout of 0 cancels it.
        activity.restartSaver();
    }
}
