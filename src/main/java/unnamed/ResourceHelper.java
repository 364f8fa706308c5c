/*
 * A CookieBackup subclass, built with 0, that loads a resource font file as a normal-style
 * typeface and hands font-info requests to DefaultCookieBackup.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

public final class ResourceHelper extends CookieBackup {
    public ResourceHelper() {
        super(0);
    }

    @Override
    public Typeface createFromResourcesFontFile(Context context, FontFamilyEntry entry, Resources resources, int id) {
        // The family entry is not used; the font file is loaded by resource id with NORMAL style.
        return createFromFile(context, resources, id, null, Typeface.NORMAL);
    }

    @Override
    public Typeface createFromFontInfo(Context context, FontEntry[] fonts, int style) {
        // Font creation from font info passes the style unchanged to
        // DefaultCookieBackup.fromFontInfo.
        return DefaultCookieBackup.fromFontInfo(context, fonts, style);
    }
}
