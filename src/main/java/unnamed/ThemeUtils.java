package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public final class ThemeUtils {
    /** Applies the kiosk flag to the app: the HOME entry (alias Domov) is enabled only in kiosk mode. */
    public static void applyKioskMode(Context context) {
        boolean kiosk = new KioskSettings(context, 22).isKioskMode();
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context.getPackageName(), "com.kioskbase.Domov"),
                kiosk ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
