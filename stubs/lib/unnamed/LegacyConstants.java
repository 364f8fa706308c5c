// Stand-in for Tink's MacWrapper constants (the LEGACY suffix byte and the logger).
package unnamed;

import java.util.logging.Logger;

public final class LegacyConstants {
    /** LEGACY keys MAC the data followed by one zero byte. */
    public static final byte[] legacySuffix = {0};
    public static final Logger logger = Logger.getLogger("MacWrapper");
}
