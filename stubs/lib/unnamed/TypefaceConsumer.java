// Stand-in for androidx.core.util.Consumer<Typeface>.
package unnamed;

import android.graphics.Typeface;

public interface TypefaceConsumer {
    void accept(Typeface typeface);
}
