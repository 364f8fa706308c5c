// Stand-in for androidx.core.widget.TextViewCompat's DecimalFormatSymbols lookup.
package unnamed;

import android.icu.text.DecimalFormatSymbols;

import java.util.Locale;

public final class DecimalSymbols {
    public static DecimalFormatSymbols forLocale(Locale locale) {
        return DecimalFormatSymbols.getInstance(locale);
    }
}
