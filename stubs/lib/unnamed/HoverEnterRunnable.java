// Stand-in for the runnable CascadingMenuPopup posts when the pointer enters a menu item.
package unnamed;

/** Closes the menu shown after the hovered one, so only the hovered path stays open. */
public final class HoverEnterRunnable implements Runnable {
    public final KioskSettings popup;
    public final ShownMenu next;
    public final AppMenuItem item;
    public final AppMenu menu;

    public HoverEnterRunnable(KioskSettings popup, ShownMenu next, AppMenuItem item, AppMenu menu) {
        this.popup = popup;
        this.next = next;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
        if (next != null) {
            next.menu.close(false);
        }
    }
}
