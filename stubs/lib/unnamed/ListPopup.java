// Stand-in for androidx.appcompat.widget.ListPopupWindow.
package unnamed;

public class ListPopup {
    public boolean listSelectionHidden;

    public void setListSelectionHidden(boolean hidden) {
        this.listSelectionHidden = hidden;
    }
}
