// Stand-in for androidx.appcompat.view.menu.MenuItemImpl (the fields a list adapter reads).
package unnamed;

public final class MenuItemModel {
    public final int groupId;
    public boolean visible = true;
    public boolean isAction;

    public MenuItemModel(int groupId) {
        this.groupId = groupId;
    }
}
