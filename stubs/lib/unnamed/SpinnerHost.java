// Stand-in for androidx.appcompat.widget.AppCompatSpinner (its popup).
package unnamed;

public class SpinnerHost {
    public ListPopup popup;
}
