// Stand-in for Tink's KeyData protobuf message, as held by a key message builder.
package unnamed;

public final class KeyData {
}
