// Stand-in for androidx.appcompat.widget.MenuItemHoverListener.
package unnamed;

import android.view.MenuItem;

public interface ItemHoverListener {
    void onItemHoverExit(AppMenu menu, MenuItem menuItem);

    void onItemHoverEnter(AppMenu menu, AppMenuItem item);
}
