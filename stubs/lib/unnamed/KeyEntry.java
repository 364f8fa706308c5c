// Stand-in for Tink's Keyset.Key protobuf message and PrimitiveSet.Entry, one key entry for both.
package unnamed;

import com.google.crypto.tink.proto.KeyStatusType;

import java.nio.ByteBuffer;

public final class KeyEntry {
    public KeyDataProto keyData;
    public String typeUrl;
    public int keyId;
    public KeyStatusType status;
    public OutputPrefixType outputPrefixType;
    /** The output prefix that tags made with this key start with; empty for RAW. */
    public byte[] keyIdBytes = CookieBackup.emptyBytes;
    /** The key's primitive, in a keyset of primitives. */
    public Object primitive;

    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new KeyEntry());
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyData(KeyDataProto keyData) {
        this.keyData = keyData;
        this.typeUrl = keyData.proto.getTypeUrl();
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
        updatePrefix();
    }

    public void setEnabled() {
        status = KeyStatusType.ENABLED;
    }

    public void setOutputPrefixType(OutputPrefixType type) {
        outputPrefixType = type;
        updatePrefix();
    }

    /** As Tink: 0x01 and the big-endian key id for TINK, 0x00 and the id for LEGACY and CRUNCHY. */
    private void updatePrefix() {
        if (outputPrefixType == null || outputPrefixType == OutputPrefixType.RAW) {
            keyIdBytes = CookieBackup.emptyBytes;
        } else {
            keyIdBytes = ByteBuffer.allocate(5).put((byte) (outputPrefixType == OutputPrefixType.TINK ? 1 : 0)).putInt(keyId).array();
        }
    }
}
