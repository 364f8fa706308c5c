// Stand-in for Tink's OutputPrefixType protobuf enum (same constants, same order).
package unnamed;

public enum OutputPrefixType {
    UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY
}
