// Stand-in for protobuf's InvalidProtocolBufferException.
package unnamed;

public class ProtoParseException extends Exception {
}
