// Stand-in for androidx.activity.ComponentActivity (its menu host).
package unnamed;

import android.app.Activity;

import java.util.ArrayList;

public class HostActivity extends Activity {
    public final MenuHostHelper menuHostHelper = new MenuHostHelper();
}

/** Stand-in for androidx.core.view.MenuHostHelper: tells its providers an item was selected. */
final class MenuHostHelper {
    final ArrayList<Runnable> providers = new ArrayList<>();

    void notifyItemSelected() {
        for (Runnable provider : providers) {
            provider.run();
        }
    }
}
