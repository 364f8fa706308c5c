// Stand-in for androidx.appcompat.view.menu.SubMenuBuilder.
package unnamed;

public final class AppSubMenu extends AppMenu {
    public final AppMenu parentMenu;
    public final AppMenuItem item;

    public AppSubMenu(AppMenu parentMenu, AppMenuItem item) {
        this.parentMenu = parentMenu;
        this.item = item;
    }

    @Override
    public AppMenu getRootMenu() {
        return parentMenu.getRootMenu();
    }
}
