// Stand-in for androidx.core.widget.EdgeEffectCompat's API 21 call.
package unnamed;

import android.widget.EdgeEffect;

public final class EdgeEffects21 {
    public static void onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        edgeEffect.onPull(deltaDistance, displacement);
    }
}
