// Stand-in for androidx.core.widget.EdgeEffectCompat's API 31 calls.
package unnamed;

import android.widget.EdgeEffect;

public final class EdgeEffects31 {
    public static float onPullDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        // Throws through; AndroidX falls back to onPull.
        return edgeEffect.onPullDistance(deltaDistance, displacement);
    }

    public static float getDistance(EdgeEffect edgeEffect) {
        return edgeEffect.getDistance();
    }
}
