// Stand-in for androidx.emoji2.viewsintegration.EmojiEditTextHelper.
package unnamed;

import android.widget.EditText;

public final class EditTextEmojiHelper {
    public final EditText editText;
    public final int role;

    public EditTextEmojiHelper(EditText editText, int role) {
        this.editText = editText;
        this.role = role;
    }
}
