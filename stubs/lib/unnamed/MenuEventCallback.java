// Stand-in for androidx.appcompat.view.menu.MenuBuilder.Callback.
package unnamed;

import android.view.MenuItem;

public interface MenuEventCallback {
    boolean onMenuItemSelected(AppMenu menu, MenuItem menuItem);

    void onMenuModeChange(AppMenu menu);
}
