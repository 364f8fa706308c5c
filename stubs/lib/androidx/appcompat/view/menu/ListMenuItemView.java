// Stand-in for androidx.appcompat.view.menu.ListMenuItemView.
package androidx.appcompat.view.menu;

import android.content.Context;
import android.widget.LinearLayout;

import unnamed.MenuItemModel;
import unnamed.MenuItemView;

public class ListMenuItemView extends LinearLayout implements MenuItemView {
    public MenuItemModel itemData;
    public boolean groupDividerEnabled;
    public boolean forceShowIcon;

    public ListMenuItemView(Context context) {
        super(context);
    }

    public void setGroupDividerEnabled(boolean enabled) {
        this.groupDividerEnabled = enabled;
    }

    public void setForceShowIcon(boolean forceShow) {
        this.forceShowIcon = forceShow;
    }

    @Override
    public void initialize(MenuItemModel item) {
        this.itemData = item;
        // The library's initialize also sets the title, icon, check state and enabled state; this
        // stub sets only visibility.
        setVisibility(item.visible ? VISIBLE : GONE);
    }
}
