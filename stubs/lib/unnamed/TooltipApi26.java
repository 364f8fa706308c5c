// Stand-in for androidx.appcompat.widget.TooltipCompat's API 26 call.
package unnamed;

import android.view.View;

public final class TooltipApi26 {
    public static void setTooltipText(View view, CharSequence text) {
        view.setTooltipText(text);
    }
}
