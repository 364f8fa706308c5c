// Stand-in for androidx.core.view.ContentInfoCompat.Compat.
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentInfoAccess {
    ClipData getClip();

    int getSource();

    int getFlags();

    ContentInfo getWrapped();
}
