// Stand-in for protobuf's MessageInfoFactory interface.
package unnamed;

public interface MessageInfoFactory {
}
