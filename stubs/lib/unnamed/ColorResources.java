// Stand-in for androidx.core.content.res.ResourcesCompat's framework ColorStateList lookup.
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;

public final class ColorResources {
    public static ColorStateList load(Resources resources, int id, Resources.Theme theme) {
        return resources.getColorStateList(id, theme);
    }
}
