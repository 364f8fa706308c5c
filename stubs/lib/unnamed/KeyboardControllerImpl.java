// Stand-in for androidx.core.view.SoftwareKeyboardControllerCompat's API 30 implementation.
package unnamed;

import android.view.View;

public final class KeyboardControllerImpl {
    public final int role;
    public View view;

    public KeyboardControllerImpl(int role, View view) {
        this.role = role;
        this.view = view;
    }
}
