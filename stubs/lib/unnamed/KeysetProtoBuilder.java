// Stand-in for Tink's Keyset.Builder protobuf builder.
package unnamed;

public final class KeysetProtoBuilder extends ProtoBuilder {
    public KeysetProtoBuilder(KeysetProto instance) {
        super(instance);
    }
}
