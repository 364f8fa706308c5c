// Stand-in for androidx.core.view.KeyEventDispatcher.Component.
package unnamed;

import android.view.KeyEvent;

public interface KeyEventDispatcher {
    boolean superDispatchKeyEvent(KeyEvent event);
}
