// Stand-in for AndroidX's AlertController.AlertParams (only the custom view).
package unnamed;

import android.view.View;

public final class AlertParams {
    public View customView;
}
