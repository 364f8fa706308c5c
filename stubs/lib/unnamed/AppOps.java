// Stand-in for androidx.core.app.AppOpsManagerCompat and ContextCompat.getSystemService.
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;

public final class AppOps {
    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    public static int noteProxyOp(AppOpsManager manager, String op, String packageName) {
        return manager.noteProxyOpNoThrow(op, packageName);
    }

    public static <T> T getService(Context context, Class<T> serviceClass) {
        return context.getSystemService(serviceClass);
    }
}
