// Stand-in for protobuf's CodedOutputStream (varints, tags and raw bytes into a buffer).
package unnamed;

import java.io.ByteArrayOutputStream;

public final class CodedWriter {
    public final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /** The role-10 KioskSettings writing through this writer; set by its constructor. */
    public KioskSettings wrapper;

    public void writeTag(int fieldNumber, int wireType) {
        writeUInt32NoTag(fieldNumber << 3 | wireType);
    }

    /** Little-endian base-128 varint, 7 bits a byte, the high bit set on all but the last. */
    public void writeUInt32NoTag(int value) {
        while ((value & ~0x7f) != 0) {
            out.write(value & 0x7f | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    public void write(byte[] bytes, int offset, int length) {
        out.write(bytes, offset, length);
    }
}
