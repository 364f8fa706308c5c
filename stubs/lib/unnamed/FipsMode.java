// Stand-in for Tink's TinkFips; asks the Tink jar.
package unnamed;

import com.google.crypto.tink.config.TinkFips;

public final class FipsMode {
    public static boolean isOnlyFips() {
        return TinkFips.useOnlyFips();
    }
}
