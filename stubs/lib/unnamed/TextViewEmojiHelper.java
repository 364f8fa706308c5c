// Stand-in for androidx.emoji2.viewsintegration.EmojiTextViewHelper.
package unnamed;

import android.widget.TextView;

public final class TextViewEmojiHelper {
    public final TextView textView;

    /**
     * Stores the view only; androidx's helper also sets up emoji processing.
     */
    public TextViewEmojiHelper(TextView textView) {
        this.textView = textView;
    }
}
