// Stand-in for AndroidX InputContentInfoCompat's plain holder (type 8: content uri, description, link uri)
// and for Tink's KeysetHandle (type 0: a keyset whose primitives the Tink jar makes).
package unnamed;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.InsecureSecretKeyAccess;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.RegistryConfiguration;
import com.google.crypto.tink.TinkProtoKeysetFormat;

import java.security.GeneralSecurityException;

public final class DataHolder {
    /** Type 8: content uri, clip description, link uri. Type 0: the KeysetProto, null, null. */
    public final Object first;
    public final Object second;
    public final Object third;
    public final int type;

    public DataHolder(Object first, Object second, Object third, int type) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.type = type;
    }

    public static DataHolder fromKeyset(KeysetProto keyset) {
        return new DataHolder(keyset, null, null, 0);
    }

    /** An AeadPrimitive or DeterministicAeadPrimitive over the keyset's primary key, as Tink wraps it. */
    public Object getPrimitive(Class primitiveClass) throws GeneralSecurityException {
        KeysetHandle handle = TinkProtoKeysetFormat.parseKeyset(((KeysetProto) first).toByteArray(), InsecureSecretKeyAccess.get());
        if (primitiveClass == AeadPrimitive.class) {
            return new AeadPrimitive(handle.getPrimitive(RegistryConfiguration.get(), Aead.class));
        }
        if (primitiveClass == DeterministicAeadPrimitive.class) {
            return new DeterministicAeadPrimitive(handle.getPrimitive(RegistryConfiguration.get(), DeterministicAead.class));
        }
        throw new GeneralSecurityException("unsupported primitive " + primitiveClass.getName());
    }
}
