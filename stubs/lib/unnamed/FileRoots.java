// Stand-in for androidx.core.content.FileProvider.SimplePathStrategy (authority and named roots).
package unnamed;

import java.util.HashMap;

public final class FileRoots {
    public final String authority;
    /** Root name to its directory (String to File). */
    public final HashMap roots = new HashMap();

    public FileRoots(String authority) {
        this.authority = authority;
    }
}
