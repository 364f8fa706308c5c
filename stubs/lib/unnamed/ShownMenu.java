// Stand-in for androidx.appcompat.view.menu.CascadingMenuPopup.CascadingMenuInfo.
package unnamed;

/**
 * Holds only the menu, unlike appcompat's, which also keeps window and position.
 */
public final class ShownMenu {
    public final AppMenu menu;

    public ShownMenu(AppMenu menu) {
        this.menu = menu;
    }
}
