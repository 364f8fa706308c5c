// Stand-in for AndroidX security-crypto (EncryptedSharedPreferences), the encrypted settings store.
package unnamed;

import android.content.SharedPreferences;

import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Map;
import java.util.Set;

/**
 * The app's encrypted settings store over a plain prefs file. Names are encrypted
 * deterministically (AES-SIV) so they can be looked up; values are encrypted with AES-GCM, the
 * encrypted name as associated data, after a type letter (s, b or l). Both are stored base64.
 * The two keyset names of the same file are refused as setting names.
 */
public final class SecurePreferences implements SharedPreferences {
    public final SharedPreferences prefs;
    public final AeadPrimitive valueAead;
    public final DeterministicAeadPrimitive keyAead;

    public SecurePreferences(SharedPreferences prefs, AeadPrimitive valueAead, DeterministicAeadPrimitive keyAead) {
        this.prefs = prefs;
        this.valueAead = valueAead;
        this.keyAead = keyAead;
    }

    public String encryptName(String name) {
        if (name.equals("__androidx_security_crypto_encrypted_prefs_key_keyset__")
                || name.equals("__androidx_security_crypto_encrypted_prefs_value_keyset__")) {
            throw new SecurityException(name + " is a reserved key for the encryption keyset.");
        }
        try {
            byte[] encrypted = keyAead.daead.encryptDeterministically(name.getBytes(Encodings.UTF_8), CookieBackup.emptyBytes);
            return Base64.getEncoder().encodeToString(encrypted);
        } catch (GeneralSecurityException e) {
            throw new SecurityException("Could not encrypt key. " + e.getMessage(), e);
        }
    }

    public String encryptValue(String storedName, char type, String value) {
        try {
            byte[] plain = (type + value).getBytes(Encodings.UTF_8);
            return Base64.getEncoder().encodeToString(valueAead.aead.encrypt(plain, storedName.getBytes(Encodings.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new SecurityException("Could not encrypt value. " + e.getMessage(), e);
        }
    }

    /** The text of the value stored under name, or null when absent; a value of another type fails. */
    private String read(String name, char type) {
        String storedName = encryptName(name);
        String stored = prefs.getString(storedName, null);
        if (stored == null) {
            return null;
        }
        String value;
        try {
            byte[] plain = valueAead.aead.decrypt(Base64.getDecoder().decode(stored), storedName.getBytes(Encodings.UTF_8));
            value = new String(plain, Encodings.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new SecurityException("Could not decrypt value. " + e.getMessage(), e);
        }
        // A stored value of another type throws ClassCastException in this stub, while the
        // library's getters return the default value instead.
        if (value.charAt(0) != type) {
            throw new ClassCastException("The value of " + name + " is not of type " + type);
        }
        return value.substring(1);
    }

    @Override
    public String getString(String name, String defValue) {
        String value = read(name, 's');
        return value == null ? defValue : value;
    }

    @Override
    public long getLong(String name, long defValue) {
        String value = read(name, 'l');
        return value == null ? defValue : Long.parseLong(value);
    }

    @Override
    public boolean getBoolean(String name, boolean defValue) {
        String value = read(name, 'b');
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    @Override
    public Editor edit() {
        return new SecurePreferencesEditor(this, prefs.edit());
    }

    /**
     * getAll, getStringSet, getInt, getFloat, contains and both listener methods all throw in this
     * stub, while the library supports each of them on the encrypted store.
     */
    @Override
    public Map<String, ?> getAll() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Set<String> getStringSet(String name, Set<String> defValues) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getInt(String name, int defValue) {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getFloat(String name, float defValue) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean contains(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException();
    }
}
