// Stand-in for androidx.core.content.res.ResourcesCompat.ColorStateListCacheKey.
package unnamed;

import android.content.res.Resources;

import java.util.Objects;

public final class ColorCacheKey {
    public final Resources resources;
    public final Resources.Theme theme;

    public ColorCacheKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ColorCacheKey && resources.equals(((ColorCacheKey) other).resources)
                && Objects.equals(theme, ((ColorCacheKey) other).theme);
    }

    @Override
    public int hashCode() {
        return Objects.hash(resources, theme);
    }
}
