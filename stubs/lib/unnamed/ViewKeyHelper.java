// Stand-in for androidx.core.view.ViewCompat's unhandled key event dispatch.
package unnamed;

import android.view.KeyEvent;
import android.view.View;

public final class ViewKeyHelper {
    /** True when an unhandled-key listener consumed the event; none are registered here. */
    public static boolean dispatchBeforeHierarchy(View view, KeyEvent event) {
        return false;
    }
}
