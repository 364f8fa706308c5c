// Stand-in for androidx.appcompat.widget.AppCompatTextView.
package unnamed;

import android.content.Context;
import android.widget.TextView;

public class CompatTextView extends TextView {
    /**
     * A plain TextView here; the library constructor also wraps the context for tinting and sets
     * up its background and text helpers.
     */
    public CompatTextView(Context context) {
        super(context);
    }
}
