// Stand-in for androidx.appcompat.view.menu.CascadingMenuPopup.
package unnamed;

import android.os.Handler;

import java.util.ArrayList;

public final class CascadingPopup {
    public final Handler subMenuHoverHandler;
    /** The menus on screen, the root first. */
    public final ArrayList<ShownMenu> showingMenus = new ArrayList<>();

    public CascadingPopup(Handler subMenuHoverHandler) {
        this.subMenuHoverHandler = subMenuHoverHandler;
    }
}
