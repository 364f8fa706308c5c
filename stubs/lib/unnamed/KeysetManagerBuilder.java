// Stand-in for Tink's AndroidKeysetManager.Builder: the keyset kept in a prefs file, encrypted with the master key.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

public final class KeysetManagerBuilder {
    public Context context;
    public String keysetName;
    public String prefFileName;
    public KeyTemplateProto keyTemplate;
    public String masterKeyUri;
    /** The role-2 KioskSettings over the KeysetProtoBuilder; set by build(). */
    public KioskSettings keysetManager;

    /**
     * Reads the keyset stored under keysetName (hex of the keyset encrypted with the master key,
     * the keyset name as associated data); when none is stored, makes one key from keyTemplate,
     * makes it primary and stores the keyset. One build at a time, so two threads opening the
     * settings at once cannot each store a different new keyset.
     */
    public KioskSettings build() throws GeneralSecurityException, IOException {
        synchronized (KeysetManagerBuilder.class) {
            return buildLocked();
        }
    }

    private KioskSettings buildLocked() throws GeneralSecurityException, IOException {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        byte[] associatedData = keysetName.getBytes(Encodings.UTF_8);
        String stored = prefs.getString(keysetName, null);
        if (stored != null) {
            byte[] keyset = masterKeyCrypt(Cipher.DECRYPT_MODE, CookieBackup.hexToBytes(stored), associatedData);
            keysetManager = new KioskSettings(2, new KeysetProtoBuilder(KeysetProto.parseFrom(keyset)));
        } else {
            KeysetProtoBuilder builder = new KeysetProtoBuilder(new KeysetProto());
            keysetManager = new KioskSettings(2, builder);
            keysetManager.addKey(keyTemplate);
            KeysetProto keyset = (KeysetProto) builder.instance;
            keyset.primaryKeyId = keyset.getKeyList().get(0).getKeyId();
            byte[] encrypted = masterKeyCrypt(Cipher.ENCRYPT_MODE, keyset.toByteArray(), associatedData);
            if (!prefs.edit().putString(keysetName, CookieBackup.bytesToHex(encrypted)).commit()) {
                throw new IOException("Failed to write to SharedPreferences");
            }
        }
        return new KioskSettings(this);
    }

    /** AES-GCM with the key the "AndroidKeyStore" holds under the alias of masterKeyUri; the 12-byte IV leads. */
    private byte[] masterKeyCrypt(int mode, byte[] data, byte[] associatedData) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Key key = keyStore.getKey(masterKeyUri.substring("android-keystore://".length()), null);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        if (mode == Cipher.ENCRYPT_MODE) {
            cipher.init(mode, key);
            cipher.updateAAD(associatedData);
            return CookieBackup.concatBytes(cipher.getIV(), cipher.doFinal(data));
        }
        cipher.init(mode, key, new GCMParameterSpec(128, data, 0, 12));
        cipher.updateAAD(associatedData);
        return cipher.doFinal(data, 12, data.length - 12);
    }
}
