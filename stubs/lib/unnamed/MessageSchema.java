// Stand-in for protobuf's Schema interface (writes a message's fields).
package unnamed;

public interface MessageSchema {
    void writeTo(ProtoMessage message, KioskSettings writer);
}
