// Stand-in for androidx.profileinstaller.ProfileInstallReceiver.
package androidx.profileinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.KioskSettings;

/**
 * Asked to install the baseline profile; this app ships none, so it reports
 * RESULT_BASELINE_PROFILE_NOT_FOUND (6) through the diagnostics role of KioskSettings.
 */
public class ProfileInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new KioskSettings(0, this).onResultReceived(6, null);
    }
}
