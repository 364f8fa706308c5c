// Stand-in for androidx.appcompat.view.menu.MenuBuilder (the parts the presenters call).
package unnamed;

import java.util.ArrayList;

public class AppMenu {
    /** Told when this menu closes. */
    public final ArrayList<PresenterCallback> presenters = new ArrayList<>();
    private boolean closing;

    public AppMenu getRootMenu() {
        return this;
    }

    /** Tells every presenter once; a close started while closing does nothing. */
    public void close(boolean allMenusAreClosing) {
        if (closing) {
            return;
        }
        closing = true;
        for (PresenterCallback presenter : presenters) {
            presenter.onCloseMenu(this, allMenusAreClosing);
        }
        closing = false;
    }
}
