// Stand-in for Tink's Keyset protobuf message; its bytes come from Tink's own generated proto class.
package unnamed;

import com.google.crypto.tink.proto.Keyset;
import com.google.protobuf.ExtensionRegistryLite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class KeysetProto {
    public int primaryKeyId;
    public final List<KeyEntry> keys = new ArrayList<>();

    /**
     * Returns the live, writable list, whereas a parsed Tink Keyset returns an unmodifiable one.
     */
    public List<KeyEntry> getKeyList() {
        return keys;
    }

    /**
     * Adds to the message itself; in Tink, only Keyset.Builder has addKey.
     */
    public void addKey(KeyEntry key) {
        keys.add(key);
    }

    public byte[] toByteArray() {
        Keyset.Builder keyset = Keyset.newBuilder().setPrimaryKeyId(primaryKeyId);
        for (KeyEntry key : keys) {
            keyset.addKey(Keyset.Key.newBuilder().setKeyData(key.keyData.proto).setKeyId(key.keyId).setStatus(key.status)
                    .setOutputPrefixType(com.google.crypto.tink.proto.OutputPrefixType.forNumber(key.outputPrefixType.ordinal())));
        }
        return keyset.build().toByteArray();
    }

    public static KeysetProto parseFrom(byte[] bytes) throws IOException {
        Keyset keyset = Keyset.parseFrom(bytes, ExtensionRegistryLite.getEmptyRegistry());
        KeysetProto result = new KeysetProto();
        result.primaryKeyId = keyset.getPrimaryKeyId();
        for (Keyset.Key key : keyset.getKeyList()) {
            KeyEntry entry = new KeyEntry();
            entry.setKeyData(KeyDataProto.of(key.getKeyData()));
            entry.setKeyId(key.getKeyId());
            entry.status = key.getStatus();
            entry.setOutputPrefixType(OutputPrefixType.values()[key.getOutputPrefixTypeValue()]);
            result.addKey(entry);
        }
        return result;
    }
}
