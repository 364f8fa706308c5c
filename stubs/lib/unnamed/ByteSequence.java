// Stand-in for protobuf's ByteString.
package unnamed;

public abstract class ByteSequence {
    public abstract int size();
}
