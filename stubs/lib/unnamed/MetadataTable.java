// Stand-in for emoji2's flatbuffer MetadataList table view.
package unnamed;

import java.nio.ByteBuffer;

public final class MetadataTable {
    public ByteBuffer buffer;
    /** Absolute position of the root table. */
    public int position;
    public int vtableStart;
    public int vtableSize;
}
