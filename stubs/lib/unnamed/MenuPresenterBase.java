// Stand-in for androidx.appcompat.view.menu.BaseMenuPresenter.
package unnamed;

public class MenuPresenterBase {
    public final AppMenu menu;
    public PresenterCallback callback;

    /**
     * Takes the menu at construction, whereas the androidx BaseMenuPresenter gets it later through
     * initForMenu.
     */
    public MenuPresenterBase(AppMenu menu) {
        this.menu = menu;
    }
}
