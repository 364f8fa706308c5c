// Stand-in for androidx.core.graphics.TypefaceCompatBaseImpl (the default typeface factory).
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.File;
import java.io.InputStream;

public final class DefaultCookieBackup extends CookieBackup {
    public DefaultCookieBackup(DeviceUtils deviceUtils) {
        super(deviceUtils);
    }

    @Override
    public Typeface createFromResourcesFontFile(Context context, FontFamilyEntry entry, Resources resources, int id) {
        return createFromFile(context, resources, id, null, Typeface.NORMAL);
    }

    @Override
    public Typeface createFromFontInfo(Context context, FontEntry[] fonts, int style) {
        return fromFontInfo(context, fonts, style);
    }

    /** Copies the font closest to style to a temporary file and loads it; null on any failure. */
    public static Typeface fromFontInfo(Context context, FontEntry[] fonts, int style) {
        FontEntry font = fonts.length == 0 ? null : findBestFont(style, fonts);
        File file = font == null ? null : DeviceUtils.getTempFile(context);
        if (file == null) {
            return null;
        }
        try (InputStream input = context.getContentResolver().openInputStream(font.uri)) {
            return DeviceUtils.copyToFile(file, input) ? Typeface.createFromFile(file.getPath()) : null;
        } catch (Exception e) {
            return null;
        } finally {
            file.delete();
        }
    }
}
