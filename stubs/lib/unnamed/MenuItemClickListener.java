// Stand-in for androidx.appcompat.widget.ActionMenuView.OnMenuItemClickListener (only the type is used).
package unnamed;

public interface MenuItemClickListener {
}
