// Stand-in for Tink's KeyData.KeyMaterialType protobuf enum (same constants, same order).
package unnamed;

public enum MaterialType {
    UNKNOWN_KEYMATERIAL, SYMMETRIC, ASYMMETRIC_PRIVATE, ASYMMETRIC_PUBLIC, REMOTE
}
