// Stand-in for androidx.core.app.AppOpsManagerCompat's API 29 calls.
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;

public final class AppOps29 {
    public static AppOpsManager getManager(Context context) {
        return context.getSystemService(AppOpsManager.class);
    }

    /** The op's mode; MODE_IGNORED without a manager. */
    public static int checkOp(AppOpsManager manager, String op, int uid, String packageName) {
        return manager == null ? AppOpsManager.MODE_IGNORED : manager.checkOpNoThrow(op, uid, packageName);
    }

    public static String getOpPackageName(Context context) {
        return context.getOpPackageName();
    }
}
