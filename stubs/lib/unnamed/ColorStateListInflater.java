// Stand-in for androidx.core.content.res.ColorStateListInflaterCompat.
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

public final class ColorStateListInflater {
    public static ColorStateList inflate(Resources resources, XmlResourceParser parser, Resources.Theme theme) throws Exception {
        // Framework parsing only; AndroidX also applies app:lStar.
        return ColorStateList.createFromXml(resources, parser, theme);
    }
}
