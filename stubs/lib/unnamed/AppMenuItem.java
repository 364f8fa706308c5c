// Stand-in for androidx.appcompat.view.menu.MenuItemImpl (only its identity is used).
package unnamed;

public final class AppMenuItem {
}
