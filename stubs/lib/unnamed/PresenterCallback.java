// Stand-in for androidx.appcompat.view.menu.MenuPresenter.Callback.
package unnamed;

public interface PresenterCallback {
    void onCloseMenu(AppMenu menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(AppMenu menu);
}
