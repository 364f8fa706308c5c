/*
 * Makes the spinner popup's list selection visible again whenever an adapter item is selected, and
 * does nothing when nothing is selected.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class ItemSelectionListener implements AdapterView.OnItemSelectedListener {
    public final SpinnerHost spinner;

    public ItemSelectionListener(SpinnerHost spinnerHost) {
        this.spinner = spinnerHost;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // -1 is AdapterView's invalid position, so no real item is selected and the popup is left
        // alone.
        if (position != -1) {
            ListPopup listPopup = this.spinner.popup;
            // The spinner may have no popup, so this step is skipped when popup is null.
            if (listPopup != null) {
                listPopup.setListSelectionHidden(false);
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
