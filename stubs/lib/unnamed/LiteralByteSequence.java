// Stand-in for protobuf's LiteralByteString (a ByteString over a whole byte array).
package unnamed;

public final class LiteralByteSequence extends ByteSequence {
    public final byte[] bytes;

    public LiteralByteSequence(byte[] bytes) {
        this.bytes = bytes;
    }

    public int offset() {
        return 0;
    }

    @Override
    public int size() {
        return bytes.length;
    }
}
