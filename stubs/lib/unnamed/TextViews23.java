// Stand-in for androidx.core.widget.TextViewCompat's API 23 calls.
package unnamed;

import android.widget.TextView;

public final class TextViews23 {
    public static int getBreakStrategy(TextView textView) {
        return textView.getBreakStrategy();
    }

    public static int getHyphenationFrequency(TextView textView) {
        return textView.getHyphenationFrequency();
    }
}
