// Stand-in for Tink's KeyData protobuf message; kept in Tink's own generated proto builder.
package unnamed;

import com.google.crypto.tink.proto.KeyData.KeyMaterialType;
import com.google.protobuf.ByteString;

public final class KeyDataProto {
    public com.google.crypto.tink.proto.KeyData.Builder proto = com.google.crypto.tink.proto.KeyData.newBuilder();

    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new KeyDataProto());
    }

    public static KeyDataProto of(com.google.crypto.tink.proto.KeyData keyData) {
        KeyDataProto result = new KeyDataProto();
        result.proto = keyData.toBuilder();
        return result;
    }

    public void setTypeUrl(String typeUrl) {
        proto.setTypeUrl(typeUrl);
    }

    public void setValue(LiteralByteSequence value) {
        proto.setValue(ByteString.copyFrom(value.bytes));
    }

    public void setKeyMaterialType(MaterialType type) {
        proto.setKeyMaterialType(KeyMaterialType.forNumber(type.ordinal()));
    }
}
