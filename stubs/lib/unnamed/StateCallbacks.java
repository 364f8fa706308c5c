// Stand-in for androidx.activity.result's callbacks (state events and ActivityResultContract).
package unnamed;

import android.content.Intent;

public interface StateCallbacks {
    void onError(Throwable error);

    void onEvent(StateEvent event);

    Object onActivityResult(int resultCode, Intent data);

    Intent createIntent(HostActivity activity, Intent input);
}
