// Stand-in for androidx.appcompat.view.menu.MenuBuilder (the item lists a list adapter reads).
package unnamed;

import java.util.ArrayList;

public final class MenuModel {
    public final ArrayList<MenuItemModel> allItems = new ArrayList<>();
    /** The visible items not shown as actions, as of the last prepareItems. */
    public final ArrayList<MenuItemModel> items = new ArrayList<>();
    public MenuItemModel selectedItem;
    public boolean groupDividerEnabled;

    public void prepareItems() {
        items.clear();
        for (MenuItemModel item : getVisibleItems()) {
            if (!item.isAction) {
                items.add(item);
            }
        }
    }

    public ArrayList<MenuItemModel> getVisibleItems() {
        ArrayList<MenuItemModel> visible = new ArrayList<>();
        for (MenuItemModel item : allItems) {
            if (item.visible) {
                visible.add(item);
            }
        }
        return visible;
    }

    public boolean isGroupDividerEnabled() {
        return groupDividerEnabled;
    }
}
