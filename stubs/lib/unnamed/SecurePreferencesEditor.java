// Stand-in for AndroidX security-crypto (EncryptedSharedPreferences.Editor).
package unnamed;

import android.content.SharedPreferences;

import java.util.Set;

/** Encrypts each name and value as SecurePreferences reads them; writes on apply or commit. */
public final class SecurePreferencesEditor implements SharedPreferences.Editor {
    public final SecurePreferences preferences;
    public final SharedPreferences.Editor editor;

    public SecurePreferencesEditor(SecurePreferences preferences, SharedPreferences.Editor editor) {
        this.preferences = preferences;
        this.editor = editor;
    }

    private SecurePreferencesEditor put(String name, char type, String value) {
        String storedName = preferences.encryptName(name);
        editor.putString(storedName, preferences.encryptValue(storedName, type, value));
        return this;
    }

    @Override
    public SharedPreferences.Editor putString(String name, String value) {
        // A null value removes the setting, as in plain preferences.
        return value == null ? remove(name) : put(name, 's', value);
    }

    @Override
    public SharedPreferences.Editor putLong(String name, long value) {
        return put(name, 'l', Long.toString(value));
    }

    @Override
    public SharedPreferences.Editor putBoolean(String name, boolean value) {
        return put(name, 'b', Boolean.toString(value));
    }

    @Override
    public SharedPreferences.Editor remove(String name) {
        editor.remove(preferences.encryptName(name));
        return this;
    }

    @Override
    public void apply() {
        editor.apply();
    }

    @Override
    public boolean commit() {
        return editor.commit();
    }

    /**
     * putStringSet, putInt, putFloat and clear all throw in this stub, unlike the library's
     * editor, which supports each of them.
     */
    @Override
    public SharedPreferences.Editor putStringSet(String name, Set<String> values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SharedPreferences.Editor putInt(String name, int value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SharedPreferences.Editor putFloat(String name, float value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SharedPreferences.Editor clear() {
        throw new UnsupportedOperationException();
    }
}
