// Stand-in for androidx.appcompat.widget.TooltipCompatHandler (tooltips before API 26).
package unnamed;

import android.view.View;
import android.widget.Toast;

/** Shows its text when the anchor is long-pressed. */
public final class TooltipPopup {
    public static TooltipPopup pendingPopup;
    public static TooltipPopup activePopup;
    public final View anchor;
    public final CharSequence text;

    public TooltipPopup(View anchor, CharSequence text) {
        this.anchor = anchor;
        this.text = text;
        anchor.setOnLongClickListener(view -> {
            show();
            return true;
        });
    }

    public static void setPendingPopup(TooltipPopup popup) {
        pendingPopup = popup;
    }

    /**
     * This stub shows a short toast, while the library shows a popup window beside the anchor.
     */
    public void show() {
        activePopup = this;
        Toast.makeText(anchor.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void hide() {
        if (activePopup == this) {
            activePopup = null;
        }
    }
}
