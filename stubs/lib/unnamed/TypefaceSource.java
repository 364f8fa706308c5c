// Stand-in for androidx.core.graphics.TypefaceCompatBaseImpl's typeface factory methods.
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

public interface TypefaceSource {
    Typeface createFromResourcesFontFile(Context context, FontFamilyEntry entry, Resources resources, int id);

    Typeface createFromFontInfo(Context context, FontEntry[] fonts, int style);
}
