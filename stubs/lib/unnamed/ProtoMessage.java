// Stand-in for protobuf's MessageLite.
package unnamed;

public interface ProtoMessage {
    int getSerializedSize(MessageSchema schema);

    LiteralByteSequence toByteString();
}
