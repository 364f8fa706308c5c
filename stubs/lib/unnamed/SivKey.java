// Stand-in for Tink's AesSivKey protobuf message class (names the key type only).
package unnamed;

public final class SivKey {
}
