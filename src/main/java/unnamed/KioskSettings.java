/*
 * Holds one role-specific delegate per instance: the constructor chosen sets the integer type and
 * the delegate, and methods cast delegate to the class their role expects, so a method called on
 * an instance of another role throws ClassCastException. The type 22 constructor ensures an AES
 * master key exists in AndroidKeyStore, derives a deterministic-AEAD keyset and an AEAD keyset
 * kept in the kotva_nastavenia preferences file, and wraps that file in SecurePreferences, which
 * the kiosk getters and setters use. Other roles manage keysets, create keys, write protobuf
 * fields, wrap ContentInfo, forward menu and hover events, log profile installer results and start
 * emoji loading.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.ProviderException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.crypto.KeyGenerator;

public class KioskSettings implements PresenterCallback, MenuEventCallback, PageChangeCallback, ItemHoverListener,
        ContentBuilder, ContentInfoAccess, RepoLoader, InstallerCallback {
    public static final Object LOCK = new Object();
    /**
     * Fallback used by the no-argument constructor when the descriptor-based factory cannot be
     * obtained by reflection.
     */
    public static final MessageInfoFactoryImpl defaultFactory = new MessageInfoFactoryImpl(1);
    /** Selects which role this instance plays; decides how {@link #delegate} is interpreted. */
    public final int type;
    /**
     * Role object whose run-time class depends on type, for example SecurePreferences for type 22,
     * a CodedWriter for type 10 and a ContentInfo for type 12; it is final and set once by each
     * constructor.
     */
    public final Object delegate;

    /**
     * Stores the pair as given, with no check that delegate suits type; a mismatch surfaces later
     * as a ClassCastException in whichever method casts delegate. The View constructor uses this
     * to make a type 28 instance around a view.
     */
    public KioskSettings(int type, Object delegate) {
        this.type = type;
        this.delegate = delegate;
    }

    public KioskSettings(KeysetManagerBuilder builder) {
        this.type = 0;
        Context context = builder.context;
        String keysetName = builder.keysetName;
        String prefFileName = builder.prefFileName;
        // A null keyset name is rejected before the context is touched; a null context would
        // instead fail at getApplicationContext with NullPointerException.
        if (keysetName == null) {
            Failures.illegalArgument("keysetName cannot be null");
            throw null;
        }
        Context applicationContext = context.getApplicationContext();
        // Without a preferences file name the app's default shared preferences are chosen;
        // otherwise the named file is opened in private mode.
        if (prefFileName == null) {
            PreferenceManager.getDefaultSharedPreferences(applicationContext).edit();
        } else {
            applicationContext.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).edit();
        }
        // Type 0 keeps the builder's keyset manager, which toKeysetHandle, hasKeyId, addKey and
        // createKeyEntry cast to KeysetProtoBuilder.
        this.delegate = builder.keysetManager;
    }

    public KioskSettings() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        this.type = 1;
        MessageInfoFactory descriptorFactory;
        // The descriptor-based factory is looked up by class name and its static getInstance is
        // invoked reflectively; any exception, such as the class being absent, selects
        // defaultFactory instead.
        try {
            descriptorFactory = (MessageInfoFactory) Class.forName("com.google.crypto.tink.shaded.protobuf.DescriptorMessageInfoFactory")
                    .getDeclaredMethod("getInstance", (Class[]) null)
                    .invoke(null, (Object[]) null);
        } catch (Exception ignored) {
            descriptorFactory = defaultFactory;
        }
        // The composite receives the generated-message factory first and the descriptor or
        // fallback factory second, in that array order.
        MessageInfoFactory[] factories = {MessageInfoFactoryImpl.GENERATED_INSTANCE, descriptorFactory};
        CompositeFactory composite = new CompositeFactory();
        composite.factories = factories;
        this.delegate = composite;
    }

    public KioskSettings(Context context, int type) {
        try {
            this.type = type;
            // Every type other than 22 only keeps the application context as delegate and returns
            // at once.
            if (type != 22) {
                this.delegate = context.getApplicationContext();
                return;
            }
            // Throws NullPointerException for a null context before any key work starts.
            context.getClass();
            context.getApplicationContext();
            // The spec names the fixed alias _androidx_security_master_key_, so every instance
            // built this way shares one keystore entry.
            KeyGenParameterSpec build = new KeyGenParameterSpec.Builder("_androidx_security_master_key_", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(new String[]{"GCM"}).setEncryptionPaddings(new String[]{"NoPadding"}).setKeySize(256).build();
            if (build == null) {
                throw new NullPointerException("KeyGenParameterSpec was null after build() check");
            }
            // The spec is checked against the only shape accepted: 256-bit key, GCM block mode,
            // encrypt plus decrypt purposes, NoPadding, and, when user authentication is required,
            // a validity window of at least one second, since per-operation authentication is
            // rejected.
            if (build.getKeySize() != 256) {
                throw new IllegalArgumentException(String.format("invalid key size, want %d bits got %d bits", 256, Integer.valueOf(build.getKeySize())));
            }
            if (!Arrays.equals(build.getBlockModes(), new String[]{"GCM"})) {
                Failures.invalidArgumentFor(Arrays.toString(build.getBlockModes()), "invalid block mode, want GCM got ");
                throw null;
            }
            if (build.getPurposes() != (KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)) {
                throw new IllegalArgumentException("invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got " + build.getPurposes());
            }
            if (!Arrays.equals(build.getEncryptionPaddings(), new String[]{"NoPadding"})) {
                Failures.invalidArgumentFor(Arrays.toString(build.getEncryptionPaddings()), "invalid padding mode, want NoPadding got ");
                throw null;
            }
            if (build.isUserAuthenticationRequired() && build.getUserAuthenticationValidityDurationSeconds() < 1) {
                Failures.illegalArgument("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)");
                throw null;
            }
            // Checking for the alias and generating the key under one shared lock stops two
            // threads from both seeing the alias missing and generating twice; an existing key is
            // reused as is.
            synchronized (MasterKeyGuard.LOCK) {
                String keystoreAlias = build.getKeystoreAlias();
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                // AndroidKeyStore needs no stream or password, so load(null) just opens it.
                keyStore.load(null);
                if (!keyStore.containsAlias(keystoreAlias)) {
                    try {
                        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                        keyGenerator.init(build);
                        keyGenerator.generateKey();
                    } catch (ProviderException e) {
                        // Provider failures during generation are rethrown as
                        // GeneralSecurityException, which the outer catch then rethrows unchecked.
                        throw new GeneralSecurityException(e.getMessage(), e);
                    }
                }
            }
            String masterKeyAlias = build.getKeystoreAlias();
            // These registrations run before the keysets are built and turned into primitives at
            // the end; the SIV key manager is skipped when only FIPS-approved algorithms are
            // allowed.
            KeyRegistry.registerWrapper(DaeadWrapper.INSTANCE);
            if (!FipsMode.isOnlyFips()) {
                KeyRegistry.registerKeyManager(new ProtoKeyManager(SivKey.class, new PrimitiveFactory[]{new PrimitiveFactory(6, DeterministicAeadPrimitive.class)}, 6), true);
            }
            AeadSetup.register();
            Context applicationContext = context.getApplicationContext();
            KeysetManagerBuilder keyBuilder = new KeysetManagerBuilder();
            keyBuilder.keyTemplate = TemplateCatalog.byName("AES256_SIV");
            if (applicationContext == null) {
                Failures.illegalArgument("need an Android context");
                throw null;
            }
            keyBuilder.context = applicationContext;
            keyBuilder.keysetName = "__androidx_security_crypto_encrypted_prefs_key_keyset__";
            keyBuilder.prefFileName = "kotva_nastavenia";
            String keyUri = "android-keystore://" + masterKeyAlias;
            if (!keyUri.startsWith("android-keystore://")) {
                Failures.illegalArgument("key URI must start with android-keystore://");
                throw null;
            }
            keyBuilder.masterKeyUri = keyUri;
            // build returns an instance whose delegate is a keyset-managing instance; the keyset
            // handle is taken while holding the returned instance's monitor.
            KioskSettings keyManager = keyBuilder.build();
            DataHolder keyKeyset;
            synchronized (keyManager) {
                keyKeyset = ((KioskSettings) keyManager.delegate).toKeysetHandle();
            }
            KeysetManagerBuilder valueBuilder = new KeysetManagerBuilder();
            // The value keyset uses AES256_GCM where the key keyset uses AES256_SIV, the
            // deterministic scheme whose output is the same for the same input.
            valueBuilder.keyTemplate = TemplateCatalog.byName("AES256_GCM");
            valueBuilder.context = applicationContext;
            valueBuilder.keysetName = "__androidx_security_crypto_encrypted_prefs_value_keyset__";
            valueBuilder.prefFileName = "kotva_nastavenia";
            String valueKeyUri = "android-keystore://" + masterKeyAlias;
            if (!valueKeyUri.startsWith("android-keystore://")) {
                Failures.illegalArgument("key URI must start with android-keystore://");
                throw null;
            }
            valueBuilder.masterKeyUri = valueKeyUri;
            KioskSettings valueManager = valueBuilder.build();
            DataHolder valueKeyset;
            synchronized (valueManager) {
                valueKeyset = ((KioskSettings) valueManager.delegate).toKeysetHandle();
            }
            // The SIV keyset yields the deterministic primitive and the GCM keyset the ordinary
            // AEAD; both go to SecurePreferences together with the raw kotva_nastavenia
            // preferences.
            DeterministicAeadPrimitive keyAead = (DeterministicAeadPrimitive) keyKeyset.getPrimitive(DeterministicAeadPrimitive.class);
            AeadPrimitive valueAead = (AeadPrimitive) valueKeyset.getPrimitive(AeadPrimitive.class);
            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("kotva_nastavenia", Context.MODE_PRIVATE);
            this.delegate = new SecurePreferences(sharedPreferences, valueAead, keyAead);
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves construction through sneakyThrow without being
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    public KioskSettings(InternalKeyManager keyManager, Class primitiveClass) {
        this.type = 18;
        // A key manager is accepted only if it has a factory for the requested primitive class, or
        // if Void is requested; otherwise construction fails with IllegalArgumentException naming
        // both.
        if (!keyManager.primitiveFactories.keySet().contains(primitiveClass) && !Void.class.equals(primitiveClass)) {
            throw new IllegalArgumentException("Given internalKeyMananger " + keyManager.toString()
                    + " does not support primitive class " + primitiveClass.getName());
        }
        this.delegate = keyManager;
    }

    public KioskSettings(View view) {
        this.type = 29;
        // From Android R onward the delegate is a keyboard controller bound to the view; on older
        // versions it is a type 28 instance whose hideSoftInput goes through InputMethodManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            KeyboardControllerImpl controller = new KeyboardControllerImpl(28, view);
            controller.view = view;
            this.delegate = controller;
        } else {
            this.delegate = new KioskSettings(28, view);
        }
    }

    public KioskSettings(CodedWriter writer) {
        this.type = 10;
        this.delegate = writer;
        // The writer keeps a back-reference to this instance, so writeGroup and writeMessage hand
        // nested schemas the same wrapper and nested fields reach the same writer.
        writer.wrapper = this;
    }

    public KioskSettings(TextView textView) {
        this.type = 15;
        this.delegate = new TextViewEmojiHelper(textView);
    }

    public KioskSettings(EditText editText) {
        this.type = 14;
        this.delegate = new EditTextEmojiHelper(editText, 5);
    }

    public KioskSettings(Uri uri, ClipDescription clipDescription, Uri uri2) {
        this.type = 17;
        // ContentInfoApi25 is used from API 25 onward; older versions keep the same three values
        // in a DataHolder tagged 8.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            this.delegate = new ContentInfoApi25(uri, clipDescription, uri2);
        } else {
            this.delegate = new DataHolder(uri, clipDescription, uri2, 8);
        }
    }

    public KioskSettings(ContentInfo info) {
        this.type = 12;
        // Null check: a null ContentInfo throws NullPointerException here instead of in a later
        // getter.
        info.getClass();
        this.delegate = info;
    }

    public KioskSettings(ClipData data, int source) {
        this.type = 11;
        // Type 11 holds a ContentInfo.Builder started from the clip and source; the link, flag and
        // extras setters and build all cast to it.
        this.delegate = ContentInfoCalls.newBuilder(data, source);
    }

    public KioskSettings(SideSheetBehavior sideSheetBehavior) {
        this.type = 27;
        this.delegate = sideSheetBehavior;
        new SheetTask(6, this);
    }

    public KioskSettings(BottomSheetBehavior bottomSheetBehavior) {
        this.type = 8;
        this.delegate = bottomSheetBehavior;
        new SheetStateTask(1, this);
    }

    public synchronized DataHolder toKeysetHandle() {
        // Takes a snapshot by building the KeysetProto from the builder; the synchronized method
        // keeps addKey from changing the keyset during the build.
        return DataHolder.fromKeyset((KeysetProto) ((KeysetProtoBuilder) this.delegate).build());
    }

    public boolean hasKeyId(int keyId) {
        synchronized (this) {
            // Linear scan over the current key list through a read-only view; holding the lock
            // keeps addKey from changing the list during the scan.
            Iterator it = Collections.unmodifiableList(((KeysetProto) ((KeysetProtoBuilder) this.delegate).instance).getKeyList()).iterator();
            while (it.hasNext()) {
                if (((KeyEntry) it.next()).getKeyId() == keyId) {
                    return true;
                }
            }
            return false;
        }
    }

    public void addKey(KeyTemplateProto template) throws GeneralSecurityException {
        synchronized (this) {
            KeyEntry createKeyEntry;
            synchronized (this) {
                // The registry creates new key data from the template, and the entry gets the
                // template's output prefix type; Java monitors are reentrant, so the nested
                // synchronized blocks on this do not deadlock.
                createKeyEntry = createKeyEntry(KeyRegistry.newKeyData(template), template.getOutputPrefixType());
            }
            KeysetProtoBuilder keysetBuilder = (KeysetProtoBuilder) this.delegate;
            // copyOnWrite precedes every write to a builder's instance, here and in the entry
            // setters; new writes should keep that order.
            keysetBuilder.copyOnWrite();
            ((KeysetProto) keysetBuilder.instance).addKey(createKeyEntry);
        }
    }

    public KeyEntry createKeyEntry(KeyDataProto keyData, OutputPrefixType prefixType) throws GeneralSecurityException {
        synchronized (this) {
            int keyId;
            synchronized (this) {
                // Random IDs are drawn until one is not already in the keyset, so a new entry
                // never repeats an existing key ID; hasKeyId reenters this same lock.
                keyId = KeyIdGenerator.next();
                while (hasKeyId(keyId)) {
                    keyId = KeyIdGenerator.next();
                }
            }
            // An UNKNOWN_PREFIX type is refused after the ID is drawn, and no entry is built in
            // that case.
            if (prefixType == OutputPrefixType.UNKNOWN_PREFIX) {
                throw new GeneralSecurityException("unknown output prefix type");
            }
            // The entry carries the key data, the chosen ID, the enabled status and the prefix
            // type.
            ProtoBuilder builder = KeyEntry.newBuilder();
            builder.copyOnWrite();
            ((KeyEntry) builder.instance).setKeyData(keyData);
            builder.copyOnWrite();
            ((KeyEntry) builder.instance).setKeyId(keyId);
            builder.copyOnWrite();
            ((KeyEntry) builder.instance).setEnabled();
            builder.copyOnWrite();
            ((KeyEntry) builder.instance).setOutputPrefixType(prefixType);
            return (KeyEntry) builder.build();
        }
    }

    public KeyDataProto createKey(ByteSequence serializedFormat) throws GeneralSecurityException {
        InternalKeyManager keyManager = (InternalKeyManager) this.delegate;
        try {
            KeyFormatFactory factory = keyManager.keyFactory();
            // For type 18 the manager's factory parses the serialized format, validates it and
            // creates a key, which is packed with the manager's type URL and key material type
            // into a KeyDataProto.
            ProtoMessage format = factory.parseKeyFormat(serializedFormat);
            factory.validateKeyFormat(format);
            ProtoMessage key = factory.createKey(format);
            ProtoBuilder builder = KeyDataProto.newBuilder();
            String typeUrl = keyManager.getKeyType();
            builder.copyOnWrite();
            ((KeyDataProto) builder.instance).setTypeUrl(typeUrl);
            LiteralByteSequence value = key.toByteString();
            builder.copyOnWrite();
            ((KeyDataProto) builder.instance).setValue(value);
            MaterialType materialType = keyManager.keyMaterialType();
            builder.copyOnWrite();
            ((KeyDataProto) builder.instance).setKeyMaterialType(materialType);
            return (KeyDataProto) builder.build();
        } catch (ProtoParseException e) {
            // Only parse failures become GeneralSecurityException with Unexpected proto;
            // validation errors propagate as thrown.
            throw new GeneralSecurityException("Unexpected proto", e);
        }
    }

    @Override
    public ContentInfoWrapper build() {
        // Builds the ContentInfo from the type 11 builder and wraps it in a new type 12 instance,
        // so getClip, getSource, getFlags and toString work on the result.
        return new ContentInfoWrapper(new KioskSettings(((ContentInfo.Builder) this.delegate).build()));
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) this.delegate).getFlags();
    }

    @Override
    public ContentInfo getWrapped() {
        return (ContentInfo) this.delegate;
    }

    @Override
    public String toString() {
        // Only type 12 gets the ContentInfoCompat text around the ContentInfo's own string; other
        // types fall back to Object.toString.
        switch (this.type) {
            case 12:
                return "ContentInfoCompat{" + ((ContentInfo) this.delegate) + "}";
            default:
                return super.toString();
        }
    }

    public boolean isKioskMode() {
        // Reads the kiosk flag from the encrypted preferences; false when it was never set.
        return ((SecurePreferences) this.delegate).getBoolean("kiosk", false);
    }

    public void setKioskMode(boolean enabled) {
        SecurePreferencesEditor editor = (SecurePreferencesEditor) ((SecurePreferences) this.delegate).edit();
        editor.putBoolean("kiosk", enabled);
        editor.apply();
    }

    public String getModulo() {
        // A missing modulo yields the empty string, and a null read from the store is mapped to
        // empty too, so callers never get null.
        String string = ((SecurePreferences) this.delegate).getString("modulo", "");
        return string == null ? "" : string;
    }

    public void setModulo(String modulo) {
        // Null check: a null argument throws NullPointerException before any editor is opened.
        modulo.getClass();
        SharedPreferences.Editor prefsEditor = ((SecurePreferences) this.delegate).edit();
        // Whitespace is trimmed first, then '/' is trimmed from the end, so " /app/ " becomes
        // "/app/" and is stored as "/app".
        String trimmed = StringUtils.trimEnd(StringUtils.trim(modulo).toString(), '/');
        SecurePreferencesEditor editor = (SecurePreferencesEditor) prefsEditor;
        editor.putString("modulo", trimmed);
        editor.apply();
    }

    public String getLockMode() {
        // Returns launcher when rezim_zamku has not been stored, or when the store yields null.
        String string = ((SecurePreferences) this.delegate).getString("rezim_zamku", "launcher");
        return string == null ? "launcher" : string;
    }

    public String getToken() {
        // Empty string when no token has been saved.
        String string = ((SecurePreferences) this.delegate).getString("token", "");
        return string == null ? "" : string;
    }

    public void setToken(String token) {
        token.getClass();
        SharedPreferences.Editor prefsEditor = ((SecurePreferences) this.delegate).edit();
        // Only surrounding whitespace is removed; unlike setModulo, no slash is stripped.
        String trimmed = StringUtils.trim(token).toString();
        SecurePreferencesEditor editor = (SecurePreferencesEditor) prefsEditor;
        editor.putString("token", trimmed);
        editor.apply();
    }

    public String getCookies() {
        // Defaults to the text [] when no cookie backup is stored.
        String string = ((SecurePreferences) this.delegate).getString("cookies_zalohy", "[]");
        return string == null ? "[]" : string;
    }

    public void setCookies(String cookies) {
        // Stored exactly as passed, without trimming or a null check.
        SecurePreferencesEditor editor = (SecurePreferencesEditor) ((SecurePreferences) this.delegate).edit();
        editor.putString("cookies_zalohy", cookies);
        editor.apply();
    }

    public String getUrl() {
        String string = ((SecurePreferences) this.delegate).getString("url", "");
        return string == null ? "" : string;
    }

    public void setUrl(String url) {
        url.getClass();
        SharedPreferences.Editor prefsEditor = ((SecurePreferences) this.delegate).edit();
        // Trimmed before saving; isHostAllowed later takes this saved url's host as an allowed
        // host.
        String trimmed = StringUtils.trim(url).toString();
        SecurePreferencesEditor editor = (SecurePreferencesEditor) prefsEditor;
        editor.putString("url", trimmed);
        editor.apply();
    }

    public void savePin(String pin) {
        // Each save draws a new random UUID salt and stores it as pin_sol beside pin_hash; the PIN
        // itself is never stored, and checking a PIN means hashing the candidate with the stored
        // pin_sol.
        String uuid = UUID.randomUUID().toString();
        uuid.getClass();
        SecurePreferencesEditor editor = (SecurePreferencesEditor) ((SecurePreferences) this.delegate).edit();
        editor.putString("pin_sol", uuid);
        editor.putString("pin_hash", sha256Hex(pin, uuid));
        editor.apply();
    }

    /** Hex-encoded SHA-256 of "value|salt". */
    public static String sha256Hex(String value, String salt) {
        try {
            // SHA-256 always returns 32 bytes, so the result is 64 lowercase hex characters.
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            // Value and salt are joined with | and encoded as UTF-8, so pin 1234 with salt s
            // hashes the bytes of 1234|s.
            byte[] bytes = Concat.three(value, "|", salt).getBytes(Encodings.UTF_8);
            bytes.getClass();
            byte[] digest = instance.digest(bytes);
            digest.getClass();
            StringBuilder sb = new StringBuilder();
            sb.append("");
            int length = digest.length;
            int i = 0;
            int count = 0;
            while (i < length) {
                byte b = digest[i];
                i++;
                count++;
                if (count > 1) {
                    sb.append("");
                }
                // %02x formats a Byte as unsigned, so -1 becomes ff and 10 becomes 0a; each byte
                // gives exactly two characters.
                sb.append(String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1)));
            }
            sb.append("");
            return sb.toString();
        } catch (Throwable thrown) {
            // Digest lookup failures are rethrown unchecked through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    public void hideSoftInput() {
        View view = (View) this.delegate;
        // A null view skips the call; otherwise the soft keyboard is hidden for the view's window
        // with no flags.
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns true only when the host of url equals an allowed host or is a subdomain of one.
     * Allowed hosts are the host of the saved url plus the "domeny" entries. Example: allowed
     * "example.org" matches "example.org" and "a.example.org" but not "badexample.org".
     */
    public boolean isHostAllowed(String url) {
        String host;
        // A null url throws NullPointerException; an unparsable url or one without a host, such as
        // example.org with no scheme, returns false.
        url.getClass();
        String parsedHost = null;
        try {
            String rawHost = new URI(url).getHost();
            if (rawHost != null) {
                // Locale.ROOT keeps lowercasing independent of the device language, so hosts
                // compare the same on every device.
                Locale locale = Locale.ROOT;
                parsedHost = rawHost.toLowerCase(locale);
                parsedHost.getClass();
            }
            host = parsedHost;
        } catch (Exception ignored) {
            host = null;
        }
        if (host == null) {
            return false;
        }
        BuildableList allowedHosts = new BuildableList(10);
        try {
            // The saved url's host is allowed first; if it cannot be parsed or has none, only the
            // domeny entries count.
            String urlHost = new URI(getUrl()).getHost();
            if (urlHost != null) {
                String lowerCase = urlHost.toLowerCase(Locale.ROOT);
                lowerCase.getClass();
                allowedHosts.add(lowerCase);
            }
        } catch (Exception ignored) {
        }
        String domains = ((SecurePreferences) this.delegate).getString("domeny", "");
        if (domains == null) {
            domains = "";
        }
        // Entries may be separated by commas, semicolons or newlines; each is trimmed and
        // lowercased, so " Example.org;*.cdn.net" gives example.org and cdn.net.
        Iterable parts = StringUtils.split(domains, new char[]{',', ';', '\n'});
        ArrayList normalized = new ArrayList(IterableSizes.estimate(parts));
        Iterator it = parts.iterator();
        while (it.hasNext()) {
            String entry = StringUtils.trim((String) it.next()).toString().toLowerCase(Locale.ROOT);
            entry.getClass();
            // "*.example" entries match the domain itself and its subdomains
            if (TextUtils2.startsWith(entry, "*.", false)) {
                entry = entry.substring(2);
            }
            normalized.add(entry);
        }
        ArrayList nonBlank = new ArrayList();
        Iterator it2 = normalized.iterator();
        while (it2.hasNext()) {
            String entry = (String) it2.next();
            // Blank entries, such as one left by a trailing separator, are dropped before being
            // allowed.
            if (!StringUtils.isBlank(entry)) {
                nonBlank.add(entry);
            }
        }
        Iterator it3 = nonBlank.iterator();
        while (it3.hasNext()) {
            allowedHosts.add((String) it3.next());
        }
        // The list is frozen, and an empty one is replaced by the shared empty list; with no
        // allowed host at all every url is refused.
        allowedHosts.checkIsMutable();
        allowedHosts.readOnly = true;
        if (allowedHosts.length <= 0) {
            allowedHosts = BuildableList.EMPTY;
        }
        if (allowedHosts.isEmpty()) {
            return false;
        }
        ListIterator listIterator = allowedHosts.listIterator(0);
        String allowed;
        do {
            BuildableListIterator cursor = (BuildableListIterator) listIterator;
            if (!cursor.hasNext()) {
                return false;
            }
            allowed = (String) cursor.next();
        } while (!host.equals(allowed) && !host.endsWith("." + allowed));
        return true;
    }

    public void clearPending() {
        FragmentStateHolder manager = ((FragmentHostController) this.delegate).fragmentManager;
        // With no host attached nothing changes; otherwise the saved and stopped flags are reset,
        // nonConfig is null-checked, null fragments are skipped, and Failures.fail is reached at
        // the first non-null fragment, which ends the method.
        if (manager.host != null) {
            manager.stateSaved = false;
            manager.stopped = false;
            manager.nonConfig.getClass();
            for (Object fragment : manager.fragmentStore.getFragments()) {
                if (fragment == null) {
                    continue;
                }
                Failures.fail();
                return;
            }
        }
    }

    @Override
    public void onCloseMenu(AppMenu menu, boolean allMenusAreClosing) {
        // Closing a submenu closes its whole root menu first; then the presenter's callback, if
        // set, is told about the original menu.
        if (menu instanceof AppSubMenu) {
            ((AppSubMenu) menu).parentMenu.getRootMenu().close(false);
        }
        PresenterCallback callback = ((MenuPresenterBase) this.delegate).callback;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public boolean onMenuItemSelected(AppMenu menu, MenuItem menuItem) {
        // Notifies the owner's menu host helper when a click listener is set; the result is always
        // false, so the selection is reported as not handled.
        MenuItemClickListener listener = ((ActionMenuView) this.delegate).onMenuItemClickListener;
        if (listener != null) {
            ((ToolbarMenuCallbacks) listener).owner.menuHostHelper.notifyItemSelected();
        }
        return false;
    }

    /**
     * Cancels only the pending hover action that onItemHoverEnter posted with this menu as its
     * token.
     */
    @Override
    public void onItemHoverExit(AppMenu menu, MenuItem menuItem) {
        ((CascadingPopup) this.delegate).subMenuHoverHandler.removeCallbacksAndMessages(menu);
    }

    @Override
    public void onDiagnosticReceived() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void onResultReceived(int code, Object data) {
        // After logging, setResultCode stores the code on the receiver whatever its value, unknown
        // codes included.
        String str;
        switch (code) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 9:
            default:
                str = "";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Codes 6, 7 and 8 are logged as errors with data as the cause, so data must then be a
        // Throwable or null. Code 9 and unknown codes log an empty message.
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", str, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", str);
        }
        ((ProfileInstallReceiver) this.delegate).setResultCode(code);
    }

    @Override
    public void onItemHoverEnter(AppMenu menu, AppMenuItem item) {
        CascadingPopup popup = (CascadingPopup) this.delegate;
        Handler handler = popup.subMenuHoverHandler;
        ShownMenu none = null;
        // A null token clears every pending hover action, so only the latest hover can fire.
        handler.removeCallbacksAndMessages(null);
        ArrayList showingMenus = popup.showingMenus;
        int size = showingMenus.size();
        int index = 0;
        // Finds the hovered menu among the showing menus; a menu that is not showing schedules
        // nothing.
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            }
            if (menu == ((ShownMenu) showingMenus.get(index)).menu) {
                break;
            }
            index++;
        }
        if (index == -1) {
            return;
        }
        // The menu shown right after the hovered one is passed on, or null when it is last: with
        // root and sub showing, hovering in root passes sub and hovering in sub passes null.
        index++;
        ShownMenu next = index < showingMenus.size() ? (ShownMenu) showingMenus.get(index) : none;
        // Runs 200 ms from now on the uptime clock, tokened by menu so onItemHoverExit can cancel
        // it.
        handler.postAtTime(new HoverEnterRunnable(this, next, item, menu), menu, SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public void onMenuModeChange(AppMenu menu) {
        // Forwards only when the action menu view has a callback set.
        ToolbarMenuCallbacks callbacks = ((ActionMenuView) this.delegate).menuBuilderCallback;
        if (callbacks != null) {
            callbacks.onMenuModeChange(menu);
        }
    }

    @Override
    public ClipData getClip() {
        return ((ContentInfo) this.delegate).getClip();
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.delegate).getSource();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
    }

    @Override
    public void setLinkUri(Uri uri) {
        // These setters work only on the type 11 instance, whose delegate is the
        // ContentInfo.Builder.
        ContentInfoCalls.setLinkUri((ContentInfo.Builder) this.delegate, uri);
    }

    @Override
    public void setFlags(int flags) {
        ContentInfoCalls.setFlags((ContentInfo.Builder) this.delegate, flags);
    }

    @Override
    public void setExtras(Bundle bundle) {
        ContentInfoCalls.setExtras((ContentInfo.Builder) this.delegate, bundle);
    }

    @Override
    public void load(LoaderCallback loaderCallback) {
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer");
        LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<>();
        // Core size 0 with an unbounded deque means at most one worker ever runs and further tasks
        // queue behind it; threads come from a factory named EmojiCompatInitializer, and the
        // worker ends after 15 idle seconds.
        ThreadPoolExecutor executorService = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, queue, threadFactory);
        executorService.allowCoreThreadTimeOut(true);
        // The runnable receives this instance, the loader callback and the executor itself.
        executorService.execute(new LoadRunnable(this, loaderCallback, executorService, 0));
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    public void writeBytes(int fieldNumber, ByteSequence value) {
        CodedWriter writer = (CodedWriter) this.delegate;
        // Wire type 2 marks a length-delimited field: tag, length varint, then the raw bytes, so
        // field 1 holding three bytes starts with tag byte 0x0A and length 3.
        writer.writeTag(fieldNumber, 2);
        writer.writeUInt32NoTag(value.size());
        // The sequence is cast to LiteralByteSequence and its backing bytes are written from its
        // offset.
        LiteralByteSequence literal = (LiteralByteSequence) value;
        writer.write(literal.bytes, literal.offset(), literal.size());
    }

    public void writeGroup(int fieldNumber, Object value, MessageSchema schema) {
        CodedWriter writer = (CodedWriter) this.delegate;
        ProtoMessage message = (ProtoMessage) value;
        // Groups are framed by a start tag of wire type 3 and an end tag of wire type 4 with the
        // same field number, so no length is written.
        writer.writeTag(fieldNumber, 3);
        schema.writeTo(message, writer.wrapper);
        writer.writeTag(fieldNumber, 4);
    }

    public void writeMessage(int fieldNumber, Object value, MessageSchema schema) {
        CodedWriter writer = (CodedWriter) this.delegate;
        ProtoMessage message = (ProtoMessage) value;
        writer.writeTag(fieldNumber, 2);
        // The length prefix comes from getSerializedSize for the same schema and must equal the
        // bytes writeTo emits, or readers will mis-frame the fields that follow.
        writer.writeUInt32NoTag(message.getSerializedSize(schema));
        schema.writeTo(message, writer.wrapper);
    }

    @Override
    public boolean onOpenSubMenu(AppMenu menu) {
        MenuPresenterBase presenter = (MenuPresenterBase) this.delegate;
        // Opening the presenter's own menu is not forwarded; any other menu is cast to AppSubMenu
        // and the callback decides, with false returned when there is no callback.
        if (menu != presenter.menu) {
            AppMenuItem item = ((AppSubMenu) menu).item;
            PresenterCallback callback = presenter.callback;
            if (callback != null) {
                return callback.onOpenSubMenu(menu);
            }
        }
        return false;
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call sites, so the compiler demands no throws
        // clause; the erased cast lets the original throwable propagate unchanged, and the
        // RuntimeException return type lets callers write throw sneakyThrow(x) to end the path.
        throw (T) thrown;
    }
}
