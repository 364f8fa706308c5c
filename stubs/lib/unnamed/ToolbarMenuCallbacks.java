// Stand-in for androidx.appcompat.widget.Toolbar's menu callbacks.
package unnamed;

public class ToolbarMenuCallbacks implements MenuItemClickListener {
    public final HostActivity owner;
    /** Told when the menu switches between action and overflow mode, or null. */
    public MenuEventCallback menuCallback;

    public ToolbarMenuCallbacks(HostActivity owner) {
        this.owner = owner;
    }

    public void onMenuModeChange(AppMenu menu) {
        if (menuCallback != null) {
            menuCallback.onMenuModeChange(menu);
        }
    }
}
