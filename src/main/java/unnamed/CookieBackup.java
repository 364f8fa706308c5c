/*
 * Static helpers for an Android kiosk app, grouped in one abstract base class that also serves as
 * a typeface source. The main part manages cookie backups. These are JSON objects kept as one
 * array string in `KioskSettings`. `backupCookies`, `autoBackupIfNeeded`, `deleteBackupEntries`
 * and `restoreBackup` read, prune, save or replay that array, and every saving path then calls
 * `writeServiceBackups` to mirror the service-flagged entries into an AES-GCM file keyed from the
 * device id. A second part downloads an update APK over HTTPS and installs it, either silently
 * through a `PackageInstaller` session when the app is device owner or through a `FileProvider`
 * view intent. The rest are small byte, number, text-layout, color-cache, font-provider and
 * thread-context helpers that each stand alone.
 */
package unnamed;

import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.EdgeEffect;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.kioskbase.HlavnaAktivita;
import com.kioskbase.StavInstalacie;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the two abstract typeface builders; `createFactory` hands out
 * `DefaultCookieBackup` instances and `createFromFile` is the shared file-based path.
 */
public abstract class CookieBackup implements TypefaceSource {
    public static final Token noDecision = new Token("NO_DECISION", 10);
    public static final byte[] emptyBytes = new byte[0];
    /**
     * `fetchFonts` sorts both the provider's signatures and each candidate certificate set with
     * this comparator, so two sets can be compared element by element regardless of their original
     * order.
     */
    public static final ByteArrayComparator signatureComparator = new ByteArrayComparator();
    public static ResultEntry emptyResult;
    public static final ResultEntry defaultResult = new ResultEntry(null, null, null, 11);
    /**
     * Sentinel that `updateThreadContext` returns when the context has no elements;
     * `restoreThreadContext` recognises it by identity and then does nothing.
     */
    public static final Token noThreadElements = new Token("NO_THREAD_ELEMENTS", 10);
    public static final byte[] emptyBytesF = {};
    public static final byte[] emptyBytesG = {};
    public static final byte[] emptyBytesH = {};
    public static final byte[] emptyBytesI = {};
    public static final byte[] emptyBytesJ = {};
    public static final byte[] emptyBytesK = {};
    public static final byte[] emptyBytesL = {};

    public CookieBackup() {
        new ConcurrentHashMap<>();
    }

    public CookieBackup(DeviceUtils deviceUtils) {
        new Rect();
    }

    public CookieBackup(int mode) {}

    /**
     * Inflates exactly `compressedSize` bytes of zlib data from the stream into a new array of
     * `uncompressedSize` bytes. Input is fed in chunks of at most 2048 bytes. It stops when the
     * inflater finishes or asks for a dictionary, or when the byte count is reached, and every
     * shortfall or mismatch becomes an `IllegalStateException`.
     */
    public static byte[] inflate(FileInputStream stream, int compressedSize, int uncompressedSize) throws IOException {
        Inflater inflater = new Inflater();
        byte[] result;
        try {
            result = new byte[uncompressedSize];
            byte[] buffer = new byte[2048];
            int totalRead = 0;
            int totalInflated = 0;
            // A stream that needs a preset dictionary leaves the loop early and then fails the
            // finished check below, because no dictionary is ever set.
            while (!inflater.finished() && !inflater.needsDictionary() && totalRead < compressedSize) {
                int read = stream.read(buffer);
                if (read < 0) {
                    throw new IllegalStateException("Invalid zip data. Stream ended after $totalBytesRead bytes. Expected "
                            + compressedSize + " bytes");
                }
                inflater.setInput(buffer, 0, read);
                // The output length is capped at the space left in `result`, so inflation never
                // writes past `uncompressedSize`. Output beyond that size leaves the inflater
                // unfinished and triggers the final check.
                int remaining = uncompressedSize - totalInflated;
                try {
                    totalInflated += inflater.inflate(result, totalInflated, remaining);
                    // Only bytes handed to the inflater are counted, so the later comparison with
                    // `compressedSize` detects a stream that stopped delivering input too soon.
                    totalRead += read;
                } catch (DataFormatException e) {
                    throw new IllegalStateException(e.getMessage());
                }
            }
            if (totalRead != compressedSize) {
                throw new IllegalStateException("Didn't read enough bytes during decompression. expected="
                        + compressedSize + " actual=" + totalRead);
            }
            if (!inflater.finished()) {
                throw new IllegalStateException("Inflater did not finish");
            }
        } finally {
            // `end` runs in `finally` so the native zlib state is released even when one of the
            // checks throws.
            inflater.end();
        }
        return result;
    }

    // Little-endian unsigned value of the given byte count.
    public static long readUnsigned(InputStream stream, int byteCount) throws IOException {
        byte[] bytes = readBytes(stream, byteCount);
        long value = 0L;
        for (int i = 0; i < byteCount; i++) {
            // Byte `i` is shifted by `8*i` bits, so the stored bytes `{0x34, 0x12}` with a count
            // of 2 give 0x34 + 0x1200 = 0x1234. This is the inverse of `writeLittleEndian`.
            value += (long) (bytes[i] & 0xff) << i * 8;
        }
        return value;
    }

    /**
     * Undoes a previous `updateThreadContext`. `state` must be the value that call returned,
     * either the empty sentinel or an `ElementState`; anything else is passed through `accumulate`
     * with `findOne` and reported through `Failures.fail`.
     */
    public static final void restoreThreadContext(ContextChain context, Object state) {
        if (state != noThreadElements) {
            if (!(state instanceof ElementState)) {
                context.accumulate(null, ContextOps.findOne);
                Failures.fail();
                return;
            }
            ContextElement[] elements = ((ElementState) state).elements;
            int last = elements.length - 1;
            // Elements are walked from the last index down to 0, and each one receives the saved
            // value at its own index in `values`.
            for (; last >= 0; last--) {
                ContextElement element = elements[last];
                element.restoreThreadContext(context, ((ElementState) state).values[last]);
            }
        }
    }

    /**
     * Sets the top padding so that the first baseline sits `height` pixels below the top of the
     * view; negative heights are rejected. From P on, the framework call does this directly.
     */
    public static void setPaddingTopFont(TextView textView, int height) {
        if (height < 0) {
            throw new IllegalArgumentException();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TextViewApi28.setTopHeight(textView, height);
            return;
        }
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        // `top` and `ascent` are negative offsets above the baseline, so padding = height + top.
        // For example, height 40 with top -30 gives a padding of 10. When `height` does not exceed
        // the font's own rise, the padding is left as it is.
        int top = textView.getIncludeFontPadding() ? fontMetricsInt.top : fontMetricsInt.ascent;
        if (height > Math.abs(top)) {
            textView.setPadding(textView.getPaddingLeft(), height + top, textView.getPaddingRight(), textView.getPaddingBottom());
        }
    }

    /**
     * Sets the bottom padding so the last baseline sits `height` pixels above the bottom edge.
     * `bottom` and `descent` are positive, so height 20 with descent 8 gives a padding of 12; a
     * smaller height leaves the padding unchanged.
     */
    public static void setPaddingBottomFont(TextView textView, int height) {
        if (height < 0) {
            throw new IllegalArgumentException();
        }
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        int bottom = textView.getIncludeFontPadding() ? fontMetricsInt.bottom : fontMetricsInt.descent;
        if (height > Math.abs(bottom)) {
            textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), height - bottom);
        }
    }

    /**
     * `getFontMetricsInt(null)` returns the font's recommended line spacing, and the difference
     * from `height` is added as extra spacing with a multiplier of 1. With height 60 and font
     * spacing 50, 10 pixels are added; a smaller height gives a negative extra, which tightens the
     * lines.
     */
    public static void setLineSpacingFromHeight(TextView textView, int height) {
        if (height < 0) {
            throw new IllegalArgumentException();
        }
        int fontHeight = textView.getPaint().getFontMetricsInt(null);
        if (height != fontHeight) {
            textView.setLineSpacing(height - fontHeight, 1.0f);
        }
    }

    /**
     * Reports each outcome as a Slovak status string instead of throwing, so the caller can show
     * it directly. The order is: no URL, non-https URL, a fixed version value that returns at
     * once, then download, size check and install.
     */
    public static String downloadUpdate(Context context, String urlText, String verzia) {
        if (StringUtils.isBlank(urlText)) {
            return "nie je nastavené žiadne vydanie";
        }
        if (!TextUtils2.startsWith(urlText, "https://", false)) {
            return "adresa musí byť https";
        }
        // When `verzia` equals this literal, it is returned unchanged and nothing is downloaded or
        // installed.
        if (verzia.equals("1.22.0")) {
            return "1.22.0";
        }
        // The download always goes to the same cache file, so each attempt overwrites the previous
        // one.
        File file = new File(context.getCacheDir(), "kotva-aktualizacia.apk");
        try {
            downloadToFile(urlText, file);
            // Files below 100000 bytes are deleted and treated as not being an APK. Larger ones go
            // to `installApk` before the message is built.
            if (file.length() >= 100000) {
                installApk(context, file);
                // Integer division by 1048576 reports whole megabytes, so a 5,500,000-byte file
                // shows as 5 MB.
                return verzia + " (" + (file.length() / 1048576) + " MB), inštalujem";
            }
            file.delete();
            return "stiahnutý súbor je príliš malý — adresa asi nevracia .apk";
        } catch (Exception e) {
            Log.w("Kioskbase", "Aktualizácia zlyhala: " + e.getMessage());
            file.delete();
            return "aktualizácia zlyhala: " + e.getMessage();
        }
    }

    /**
     * Streams the body of a GET request into `file`, replacing its contents. The timeouts are 20 s
     * to connect and 120 s between reads, and redirects are followed. Every throwable, checked or
     * not, is rethrown unchanged through `sneakyThrow`.
     */
    public static void downloadToFile(String address, File file) throws IOException {
        try {
            HttpURLConnection httpConnection = (HttpURLConnection) new URL(address).openConnection();
            httpConnection.setRequestMethod("GET");
            httpConnection.setConnectTimeout(20000);
            httpConnection.setReadTimeout(120000);
            httpConnection.setInstanceFollowRedirects(true);
            try {
                int responseCode = httpConnection.getResponseCode();
                // Only 2xx codes are accepted; any other code, such as 404, throws with the code
                // in the message.
                if (200 > responseCode || responseCode >= 300) {
                    throw new IllegalStateException("server odpovedal " + httpConnection.getResponseCode());
                }
                try (FileOutputStream output = new FileOutputStream(file);
                     InputStream input = httpConnection.getInputStream()) {
                    CommonUtils.copy(input, output);
                }
            } finally {
                // The connection is disconnected in `finally`, both after a successful copy and
                // after a failed status check.
                httpConnection.disconnect();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the service-backup location under the public Documents folder, creating the folder
     * with `mkdirs` when it is absent. `writeServiceBackups`, `encryptAndWrite` and
     * `deleteServiceBackup` all work on the `File` returned here.
     */
    public static File getBackupDirectory() {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "Kioskbase");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return new File(directory, "");
    }

    /**
     * Reads a long system property. An absent property or a `SecurityException` yields
     * `defaultValue`. Otherwise the text must be an optional sign followed by decimal digits that
     * fit in a long, and the value must lie in the inclusive range min..max; any other case throws
     * `IllegalStateException` naming the property.
     */
    public static final long getLongProperty(String name, long defaultValue, long min, long max) {
        int defaults = SystemDefaults.value;
        String text = null;
        try {
            text = System.getProperty(name);
        } catch (SecurityException unused) {
        }
        if (text == null) {
            return defaultValue;
        }
        int length = text.length();
        Long parsed;
        // Digits are accumulated as a negative number so that Long.MIN_VALUE fits.
        parse: {
            invalid: {
                if (length != 0) {
                    int index = 0;
                    char first = text.charAt(0);
                    // The limit starts at -Long.MAX_VALUE and drops to `Long.MIN_VALUE` only after
                    // a leading minus. This way "-9223372036854775808" parses, but
                    // "9223372036854775808" overflows.
                    long limit = -9223372036854775807L;
                    boolean negative;
                    // Both '+' and '-' sort below '0', so this branch catches a sign. An empty
                    // string, a lone sign or any other leading character below '0' is invalid,
                    // while letters above '9' fail later in `Character.digit`.
                    if (first < '0') {
                        negative = true;
                        if (length == 1) {
                            break invalid;
                        }
                        if (first != '+') {
                            if (first != '-') {
                                break invalid;
                            }
                            limit = Long.MIN_VALUE;
                            index = 1;
                        } else {
                            negative = false;
                            index = 1;
                        }
                    } else {
                        negative = false;
                    }
                    long accumulated = 0L;
                    // This starting bound is a cheap first test. The first time the accumulator
                    // falls below it, the exact bound `limit / 10` is computed once and checked.
                    // After that, any further drop below it means the next multiplication by 10
                    // would overflow.
                    long limitBeforeMultiply = -256204778801521550L;
                    while (true) {
                        if (index >= length) {
                            if (negative) {
                                parsed = accumulated;
                                break parse;
                            }
                            // Digits were subtracted, so a positive result is negated only at the
                            // end.
                            parsed = -accumulated;
                            break parse;
                        }
                        int digit = Character.digit((int) text.charAt(index), 10);
                        if (digit < 0) {
                            break;
                        }
                        if (accumulated < limitBeforeMultiply) {
                            if (limitBeforeMultiply != -256204778801521550L) {
                                break;
                            }
                            limitBeforeMultiply = limit / 10L;
                            if (accumulated < limitBeforeMultiply) {
                                break;
                            }
                        }
                        long multiplied = accumulated * 10L;
                        long digitValue = digit;
                        // Compares the value after subtracting the digit without forming it first.
                        // For a positive value, accumulated -922337203685477580 gives multiplied
                        // -9223372036854775800: digit 7 meets limit + 7 and is accepted, while
                        // digit 8 is below limit + 8 and is rejected as overflow.
                        if (multiplied < limit + digitValue) {
                            break;
                        }
                        accumulated = multiplied - digitValue;
                        index++;
                    }
                }
            }
            // Reached after `break invalid` or any break out of the digit loop; the null result
            // turns into an "unrecognized value" error.
            parsed = null;
        }
        if (parsed == null) {
            throw new IllegalStateException("System property '" + name + "' has unrecognized value '" + text + "'");
        }
        long value = parsed;
        if (min > value || value > max) {
            throw new IllegalStateException("System property '" + name + "' should be in range " + min + ".." + max
                    + ", but is '" + value + "'");
        }
        return value;
    }

    /**
     * The minimum is always 1, and the maximum is `Integer.MAX_VALUE` when bit 8 of `flags` is
     * set, otherwise 2097150. Both bounds fit in an int, so the narrowing cast keeps the value
     * exactly.
     */
    public static int getIntProperty(String key, int defaultValue, int flags) {
        return (int) getLongProperty(key, defaultValue, 1L, (flags & 8) != 0 ? Integer.MAX_VALUE : 2097150);
    }

    /**
     * Saves the WebView cookies of the configured address as a labelled entry in the encrypted
     * settings. A blank label falls back to a default, and the label is limited to 40 characters.
     * An older entry with the same label, compared without case, is replaced, and the list is
     * capped before the new entry is appended. The result is saved and mirrored through
     * `writeServiceBackups`, and throwables are rethrown unchanged.
     */
    public static String backupCookies(Context context, String requestedLabel, boolean servisna) {
        try {
            KioskSettings encryptedSettings = new KioskSettings(context, 22);
            String adresa = encryptedSettings.getUrl();
            if (StringUtils.isBlank(adresa)) {
                return "nie je nastavená adresa";
            }
            String cookies = CookieManager.getInstance().getCookie(adresa);
            if (cookies == null) {
                return "na tejto adrese nie sú žiadne cookies";
            }
            String trimmedLabel = StringUtils.trim(requestedLabel).toString();
            String label = StringUtils.take(StringUtils.isBlank(trimmedLabel) ? "záloha" : trimmedLabel, 40);
            JSONArray stored;
            try {
                // Unreadable or missing stored JSON starts a fresh list instead of failing the
                // backup.
                stored = new JSONArray(encryptedSettings.getCookies());
            } catch (Exception e) {
                stored = new JSONArray();
            }
            JSONArray kept = new JSONArray();
            int length = stored.length();
            for (int i = 0; i < length; i++) {
                JSONObject entry = stored.getJSONObject(i);
                // Labels are read from the same key that the new entry's label is written under
                // below, so replacement, deletion and restoring all match on that one field.
                String entryName = entry.optString("");
                if (entryName == null || !entryName.equalsIgnoreCase(label)) {
                    kept.put(entry);
                }
            }
            // Drops the oldest automatic backup (or the first entry) until there is room.
            while (kept.length() >= 10) {
                // Worked case: 10 kept entries with automatic ones at indexes 2 and 5 and times
                // 1000 and 500. Index 5 is dropped, 9 remain, and the loop ends. Without any
                // automatic entry, index 0 goes. After the append there are therefore at most 10
                // entries.
                IndexRange range = createRange(0, kept.length());
                ArrayList automaticIndexes = new ArrayList<>();
                IndexIterator indexes = (IndexIterator) range.iterator();
                while (indexes.hasMore) {
                    Object index = indexes.next();
                    String entryName = kept.getJSONObject(((Number) index).intValue()).optString("");
                    if (TextUtils2.startsWith(entryName, "automatická ", true)) {
                        automaticIndexes.add(index);
                    }
                }
                Iterator candidates = automaticIndexes.iterator();
                Object oldest;
                if (!candidates.hasNext()) {
                    oldest = null;
                } else {
                    oldest = candidates.next();
                    if (candidates.hasNext()) {
                        long oldestTime = kept.getJSONObject(((Number) oldest).intValue()).optLong("kedy");
                        do {
                            Object candidate = candidates.next();
                            long candidateTime = kept.getJSONObject(((Number) candidate).intValue()).optLong("kedy");
                            // Strict comparison keeps the earlier index when two automatic entries
                            // share a time.
                            if (oldestTime > candidateTime) {
                                oldest = candidate;
                                oldestTime = candidateTime;
                            }
                        } while (candidates.hasNext());
                    }
                }
                Integer oldestIndex = (Integer) oldest;
                kept.remove(oldestIndex != null ? oldestIndex.intValue() : 0);
            }
            JSONObject backup = new JSONObject();
            backup.put("", label);
            backup.put("adresa", adresa);
            backup.put("cookies", cookies);
            backup.put("kedy", System.currentTimeMillis());
            // A zero expiry never triggers the expiry warning in `restoreBackup`, which warns only
            // for values of at least 1.
            backup.put("plati_do", 0L);
            // Stores how many parts `StringUtils.split` makes of the cookie string.
            // `restoreBackup` later sets the same parts one by one, and `listBackups` shows this
            // count.
            backup.put("poloziek", StringUtils.split(cookies, new char[]{}).size());
            backup.put("servisna", servisna);
            kept.put(backup);
            // Saving must come first, because `writeServiceBackups` is given the list read back
            // from settings, not the local array.
            encryptedSettings.setCookies(kept.toString());
            writeServiceBackups(context, encryptedSettings.getCookies());
            return "zálohované ako „" + label + "" + StringUtils.split(cookies, new char[]{}).size() + " položiek)";
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the inclusive index range start..end-1 with step 1, which the loops here use to visit
     * array indexes 0..length-1. `end` at or below `Integer.MIN_VALUE` returns the shared empty
     * range so that `end - 1` cannot wrap around.
     */
    public static IndexRange createRange(int start, int end) {
        if (end <= Integer.MIN_VALUE) {
            return IndexRange.empty;
        }
        return new IndexRange(start, end - 1, 1);
    }

    /**
     * Counterpart of `wrapSelectionCallback`. From O on, a wrapper is replaced by the callback it
     * holds, and any other callback is returned as is.
     */
    public static ActionMode.Callback unwrapSelectionCallback(ActionMode.Callback callback) {
        return callback instanceof SelectionCallbackWrapper && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? ((SelectionCallbackWrapper) callback).wrapped : callback;
    }

    /**
     * Prepares thread context state for `restoreThreadContext`. A null state is first replaced by
     * the element count gathered with `countElements` starting from 0. A zero count returns the
     * empty sentinel, an `Integer` count builds an `ElementState` of that size filled through
     * `updateState`, and anything else goes to `Failures.fail`.
     */
    public static final Object updateThreadContext(ContextChain context, Object state) {
        Integer zero = 0;
        if (state == null) {
            state = context.accumulate(zero, ContextOps.countElements);
        }
        if (state == zero) {
            return noThreadElements;
        }
        if (state instanceof Integer) {
            return context.accumulate(new ElementState(context, ((Number) state).intValue()), ContextOps.updateState);
        }
        Failures.fail();
        return null;
    }

    /**
     * Wraps only on API 26 and 27, and only a non-null callback that is not already wrapped. On
     * other versions the callback is returned unchanged.
     */
    public static ActionMode.Callback wrapSelectionCallback(ActionMode.Callback callback, TextView view) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.O && sdk <= Build.VERSION_CODES.O_MR1
                && !(callback instanceof SelectionCallbackWrapper) && callback != null) {
            return new SelectionCallbackWrapper(callback, view);
        }
        return callback;
    }

    /**
     * Writes the low `byteCount` bytes of `value`, lowest byte first; higher bits are dropped. For
     * example, 0x1234 with count 2 writes `{0x34, 0x12}`.
     */
    public static void writeLittleEndian(OutputStream stream, long value, int byteCount) throws IOException {
        byte[] bytes = new byte[byteCount];
        for (int i = 0; i < byteCount; i++) {
            bytes[i] = (byte) (value >> i * 8 & 0xffL);
        }
        stream.write(bytes);
    }

    /**
     * Only the low 16 bits survive, so 70000 is written as 4464 (70000 - 65536).
     */
    public static void writeUInt16(ByteArrayOutputStream stream, int value) throws IOException {
        writeLittleEndian(stream, value, 2);
    }

    /**
     * Checks that all three buffers have at least `length` bytes remaining before touching any of
     * them, so a bad call writes nothing. Each relative get and put advances the positions of `x`,
     * `y` and `out` by `length`.
     */
    public static final void xorBuffers(ByteBuffer out, ByteBuffer x, ByteBuffer y, int length) {
        if (length < 0 || x.remaining() < length || y.remaining() < length || out.remaining() < length) {
            Failures.invalidArgument("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
            return;
        }
        for (int i = 0; i < length; i++) {
            out.put((byte) (x.get() ^ y.get()));
        }
    }

    public static final byte[] xorBytes(byte[] x, int startX, byte[] y, int startY, int len) {
        // The check is written as `x.length - len < startX` rather than `startX + len > x.length`,
        // so a large offset cannot overflow the sum. With length 10 and start 4, len 6 passes and
        // len 7 is rejected.
        if (len < 0 || x.length - len < startX || y.length - len < startY) {
            Failures.invalidArgument("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
            return null;
        }
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = (byte) (x[startX + i] ^ y[startY + i]);
        }
        return result;
    }

    /**
     * Arrays of different lengths are reported through `Failures.invalidArgument` and yield null.
     */
    public static final byte[] xorBytesSameLength(byte[] x, byte[] y) {
        if (x.length == y.length) {
            return xorBytes(x, 0, y, 0, x.length);
        }
        Failures.invalidArgument("The lengths of x and y should match.");
        return null;
    }

    /**
     * Removes every entry whose label equals the trimmed `label`, compared without case, and
     * counts the removals. The list is saved and mirrored even when nothing matched. Unreadable
     * stored JSON returns the "no backups" text without writing anything.
     */
    public static String deleteBackupEntries(Context context, String label) {
        try {
            KioskSettings encryptedSettings = new KioskSettings(context, 22);
            JSONArray stored;
            try {
                stored = new JSONArray(encryptedSettings.getCookies());
            } catch (Exception e) {
                return "žiadne zálohy";
            }
            JSONArray kept = new JSONArray();
            int length = stored.length();
            int removed = 0;
            for (int i = 0; i < length; i++) {
                JSONObject entry = stored.getJSONObject(i);
                String entryName = entry.optString("");
                String wanted = StringUtils.trim(label).toString();
                if (entryName == null ? wanted == null : entryName.equalsIgnoreCase(wanted)) {
                    removed++;
                } else {
                    kept.put(entry);
                }
            }
            encryptedSettings.setCookies(kept.toString());
            writeServiceBackups(context, encryptedSettings.getCookies());
            // The reply text ends with a "does not exist" suffix only when no entry was removed.
            return Concat.three("", label, removed > 0 ? "" : "“ neexistuje");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Deletes the path from `getBackupDirectory` and reports in Slovak whether anything was
     * deleted. An exception becomes its message instead of being thrown.
     */
    public static String deleteServiceBackup(Context context) {
        try {
            File backupDirectory = getBackupDirectory();
            return (backupDirectory.exists() && backupDirectory.delete()) ? "servisná kópia zmazaná" : "žiadna servisná kópia";
        } catch (Exception e) {
            return "" + e.getMessage();
        }
    }

    /**
     * Turns each stored entry into a `BackupEntry` carrying the label, address, time, expiry, part
     * count and service flag. Missing fields fall back to the `opt` defaults of 0 or false. Any
     * failure, including unreadable JSON, yields the shared empty list.
     */
    public static List listBackups(Context context) {
        try {
            JSONArray stored = new JSONArray(new KioskSettings(context, 22).getCookies());
            IndexRange range = createRange(0, stored.length());
            ArrayList backups = new ArrayList<>(IterableSizes.estimate(range));
            IndexIterator indexes = (IndexIterator) range.iterator();
            while (indexes.hasMore) {
                JSONObject entry = stored.getJSONObject(indexes.nextInt());
                backups.add(new BackupEntry(Objects.requireNonNull(entry.optString("")),
                        Objects.requireNonNull(entry.optString("adresa")), entry.optLong("kedy"),
                        entry.optLong("plati_do"), entry.optInt("poloziek"), entry.optBoolean("servisna")));
            }
            return backups;
        } catch (Exception unused) {
            return NoItems.list;
        }
    }

    /**
     * Runs at most once per 86400000 ms (24 × 60 × 60 × 1000, one day) after the last recorded
     * run, and only while the preference switch is on (true when unset). It also needs a
     * configured address with non-blank cookies. If the newest automatic backup already holds the
     * same cookies, only the timestamp moves. Otherwise older automatic backups are pruned and a
     * new one is made through `backupCookies`.
     */
    public static void autoBackupIfNeeded(Context context) throws JSONException {
        KioskSettings encryptedSettings = new KioskSettings(context, 22);
        SecurePreferences preferences = (SecurePreferences) encryptedSettings.delegate;
        if (preferences.getBoolean("", true)
                && System.currentTimeMillis() - preferences.getLong("auto_zaloha_kedy", 0L) >= 86400000L) {
            String adresa = encryptedSettings.getUrl();
            if (!StringUtils.isBlank(adresa)) {
                String cookies = CookieManager.getInstance().getCookie(adresa);
                if (cookies != null && !StringUtils.isBlank(cookies)) {
                    // Cookies of the newest automatic backup, to skip an unchanged login.
                    String lastAutomaticCookies;
                    try {
                        JSONArray stored = new JSONArray(new KioskSettings(context, 22).getCookies());
                        IndexRange range = createRange(0, stored.length());
                        ArrayList entries = new ArrayList<>(IterableSizes.estimate(range));
                        IndexIterator indexes = (IndexIterator) range.iterator();
                        while (indexes.hasMore) {
                            entries.add(stored.getJSONObject(indexes.nextInt()));
                        }
                        ArrayList automatic = new ArrayList<>();
                        int size = entries.size();
                        int i = 0;
                        while (i < size) {
                            Object entry = entries.get(i);
                            i++;
                            String entryName = ((JSONObject) entry).optString("");
                            if (TextUtils2.startsWith(entryName, "automatická ", true)) {
                                automatic.add(entry);
                            }
                        }
                        Iterator candidates = automatic.iterator();
                        Object newest;
                        if (!candidates.hasNext()) {
                            newest = null;
                        } else {
                            newest = candidates.next();
                            if (candidates.hasNext()) {
                                long newestTime = ((JSONObject) newest).optLong("kedy");
                                do {
                                    Object candidate = candidates.next();
                                    long candidateTime = ((JSONObject) candidate).optLong("kedy");
                                    // Strict comparison keeps the first of two automatic entries
                                    // that share the newest time.
                                    if (newestTime < candidateTime) {
                                        newest = candidate;
                                        newestTime = candidateTime;
                                    }
                                } while (candidates.hasNext());
                            }
                        }
                        JSONObject newestEntry = (JSONObject) newest;
                        if (newestEntry != null) {
                            lastAutomaticCookies = newestEntry.optString("cookies");
                        } else {
                            lastAutomaticCookies = null;
                        }
                    } catch (Exception e) {
                        lastAutomaticCookies = null;
                    }
                    // Unchanged cookies still refresh the timestamp, so the next comparison waits
                    // another full day.
                    if (cookies.equals(lastAutomaticCookies)) {
                        SecurePreferencesEditor editor = (SecurePreferencesEditor) preferences.edit();
                        editor.putLong("auto_zaloha_kedy", System.currentTimeMillis());
                        editor.apply();
                        return;
                    }
                    JSONArray stored;
                    try {
                        stored = new JSONArray(encryptedSettings.getCookies());
                    } catch (Exception e) {
                        stored = new JSONArray();
                    }
                    IndexRange range = createRange(0, stored.length());
                    ArrayList entries = new ArrayList<>(IterableSizes.estimate(range));
                    IndexIterator indexes = (IndexIterator) range.iterator();
                    while (indexes.hasMore) {
                        entries.add(stored.getJSONObject(indexes.nextInt()));
                    }
                    ArrayList automatic = new ArrayList<>();
                    int size = entries.size();
                    int i = 0;
                    while (i < size) {
                        Object entry = entries.get(i);
                        i++;
                        String entryName = ((JSONObject) entry).optString("");
                        if (TextUtils2.startsWith(entryName, "automatická ", true)) {
                            automatic.add(entry);
                        }
                    }
                    // Automatic entries are ordered with `BackupComparator`, and the leading
                    // entries of that order are the ones removed below.
                    BackupComparator comparator = new BackupComparator();
                    List sorted;
                    if (automatic.size() <= 1) {
                        sorted = ListUtil.copyOf(automatic);
                    } else {
                        Object[] array = automatic.toArray(new Object[0]);
                        if (array.length > 1) {
                            Arrays.sort(array, comparator);
                        }
                        sorted = Arrays.asList(array);
                    }
                    // Keeps only the last three automatic backups before adding a new one.
                    int excess = sorted.size() - 3;
                    if (excess < 0) {
                        excess = 0;
                    }
                    if (excess >= 0) {
                        Iterable toRemove = NoItems.list;
                        if (excess != 0) {
                            if (excess >= sorted.size()) {
                                toRemove = ListUtil.copyOf(sorted);
                            } else if (excess != 1) {
                                ArrayList taken = new ArrayList<>(excess);
                                Iterator sortedIterator = sorted.iterator();
                                int count = 0;
                                while (sortedIterator.hasNext()) {
                                    taken.add(sortedIterator.next());
                                    if (++count == excess) {
                                        break;
                                    }
                                }
                                int takenSize = taken.size();
                                if (takenSize != 0) {
                                    if (takenSize != 1) {
                                        toRemove = taken;
                                    } else {
                                        toRemove = CommonUtils.listOf(taken.get(0));
                                    }
                                }
                            } else {
                                if (sorted.isEmpty()) {
                                    throw new NoSuchElementException("List is empty.");
                                }
                                toRemove = CommonUtils.listOf(sorted.get(0));
                            }
                        }
                        ArrayList names = new ArrayList<>(IterableSizes.estimate(toRemove));
                        // Removal goes by label, so any stored entry whose label exactly equals
                        // one of the chosen labels is dropped with it.
                        for (JSONObject entry : (Iterable<JSONObject>) toRemove) {
                            names.add(entry.optString(""));
                        }
                        int namesSize = names.size();
                        Set nameSet;
                        if (namesSize != 0) {
                            if (namesSize != 1) {
                                nameSet = new LinkedHashSet<>(MapSizing.capacity(names.size()));
                                int count = names.size();
                                int j = 0;
                                while (j < count) {
                                    Object name = names.get(j);
                                    j++;
                                    nameSet.add(name);
                                }
                            } else {
                                nameSet = Collections.singleton(names.get(0));
                            }
                        } else {
                            nameSet = NoEntries.set;
                        }
                        // The list is rewritten only when there is something to remove; the mirror
                        // is refreshed by the `backupCookies` call that follows.
                        if (!nameSet.isEmpty()) {
                            JSONArray kept = new JSONArray();
                            int length = stored.length();
                            for (int j = 0; j < length; j++) {
                                JSONObject entry = stored.getJSONObject(j);
                                if (!nameSet.contains(entry.optString(""))) {
                                    kept.put(entry);
                                }
                            }
                            encryptedSettings.setCookies(kept.toString());
                        }
                        // `backupCookies` reads the list back from settings, so the pruning above
                        // must already be saved. Labels have minute resolution, so a second run
                        // within the same minute replaces the first through the label match.
                        backupCookies(context,
                                "automatická " + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()),
                                false);
                        // The timestamp is written only after a successful backup. If
                        // `backupCookies` throws, the next call tries again at once.
                        SecurePreferencesEditor editor = (SecurePreferencesEditor) preferences.edit();
                        editor.putLong("auto_zaloha_kedy", System.currentTimeMillis());
                        editor.apply();
                        Log.i("Kioskbase", "Automatická záloha prihlásenia hotová");
                        return;
                    }
                    Failures.invalidCount("Requested element count ", excess, " is less than zero.");
                    return;
                }
            }
        }
    }

    /**
     * Returns 0 when the permission and its app op are both granted. It returns -1 when the
     * runtime permission is denied or no package can be found for the uid, and -2 when the app op
     * is not allowed. A permission with no matching op counts as granted after the runtime check.
     */
    public static int checkAppOpPermission(Context context, String permission) {
        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        if (context.checkPermission(permission, myPid, myUid) != PackageManager.PERMISSION_DENIED) {
            String op = AppOps.permissionToOp(permission);
            if (op != null) {
                if (packageName == null) {
                    // A context without a package name falls back to the first package registered
                    // for the uid.
                    String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
                    if (packagesForUid == null || packagesForUid.length <= 0) {
                        return -1;
                    }
                    packageName = packagesForUid[0];
                }
                int currentUid = android.os.Process.myUid();
                String ownPackage = context.getPackageName();
                int mode;
                if (currentUid == myUid && Objects.equals(ownPackage, packageName)) {
                    // From Q on, the op is checked for the binder calling uid first, then for this
                    // uid with the context's op package name. Any other case notes the op as a
                    // proxy for `packageName`.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        AppOpsManager manager = AppOps29.getManager(context);
                        mode = AppOps29.checkOp(manager, op, Binder.getCallingUid(), packageName);
                        if (mode == AppOpsManager.MODE_ALLOWED) {
                            mode = AppOps29.checkOp(manager, op, myUid, AppOps29.getOpPackageName(context));
                        }
                    } else {
                        mode = AppOps.noteProxyOp(AppOps.getService(context, AppOpsManager.class), op, packageName);
                    }
                } else {
                    mode = AppOps.noteProxyOp(AppOps.getService(context, AppOpsManager.class), op, packageName);
                }
                if (mode != AppOpsManager.MODE_ALLOWED) {
                    return -2;
                }
            }
            return 0;
        }
        return -1;
    }

    /**
     * Clamps `value` into min..max, so 15 in 0..10 gives 10 and -3 gives 0. A range whose minimum
     * exceeds its maximum throws with both bounds in the message.
     */
    public static int coerceIn(int value, int min, int max) {
        if (min <= max) {
            return value < min ? min : value > max ? max : value;
        }
        StringBuilder sb = new StringBuilder("Cannot coerce value to an empty range: maximum ");
        sb.append(max);
        sb.append(" is less than minimum ");
        sb.append(min);
        sb.append('.');
        throw new IllegalArgumentException(sb.toString());
    }

    /**
     * Compresses at the fastest level into zlib format, which the `inflate` helper above reads.
     * Leaving the try-with-resources block finishes and closes the stream before the bytes are
     * taken, and the supplied deflater is ended in `finally` to free its native memory.
     */
    public static byte[] deflate(byte[] data) throws IOException {
        Deflater deflater = new Deflater(Deflater.BEST_SPEED);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (DeflaterOutputStream stream = new DeflaterOutputStream(output, deflater)) {
            stream.write(data);
        } finally {
            deflater.end();
        }
        return output.toByteArray();
    }

    /**
     * The first pass checks `total > MAX - length` before each addition so the sum cannot
     * overflow; on overflow it reports through `Failures.limitExceeded` and returns null. The
     * second pass copies the arrays in order, so `{1, 2}` and `{3, 4, 5}` give `{1, 2, 3, 4, 5}`.
     */
    public static byte[] concatBytes(byte[]... arrays) {
        int total = 0;
        for (byte[] array : arrays) {
            if (total > Integer.MAX_VALUE - array.length) {
                Failures.limitExceeded("exceeded size limit");
                return null;
            }
            total += array.length;
        }
        byte[] result = new byte[total];
        int offset = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * Mode 1 gives `AlternateModeHandler`; 0 and every other value give `DefaultModeHandler`.
     */
    public static ModeHandler createHelper(int mode) {
        if (mode == 0) {
            return new DefaultModeHandler();
        }
        if (mode != 1) {
            return new DefaultModeHandler();
        }
        return new AlternateModeHandler();
    }

    /**
     * Orientations 0 and 1 both produce `DefaultCookieBackup`; any other value is reported as
     * invalid and yields null.
     */
    public static CookieBackup createFactory(DeviceUtils deviceUtils, int orientation) {
        if (orientation == 0) {
            return new DefaultCookieBackup(deviceUtils);
        }
        if (orientation == 1) {
            return new DefaultCookieBackup(deviceUtils);
        }
        Failures.invalidArgument("invalid orientation");
        return null;
    }

    /**
     * Decodes pairs of characters, high digit first. `Character.digit` with radix 16 accepts both
     * cases, so "0aFF" gives `{0x0a, (byte) 0xff}`. Odd length or a non-hex character is reported
     * through `Failures.invalidArgument` and yields null.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            Failures.invalidArgument("Expected a string of even length");
            return null;
        }
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        int position = 0;
        for (int i = 0; i < length; i++) {
            int next = position + 1;
            char high = hex.charAt(position);
            position += 2;
            int lowDigit = Character.digit((int) hex.charAt(next), 16);
            int highDigit = Character.digit((int) high, 16);
            if (highDigit == -1 || lowDigit == -1) {
                Failures.invalidArgument("input is not hexadecimal");
                return null;
            }
            bytes[i] = (byte) ((highDigit * 16) + lowDigit);
        }
        return bytes;
    }

    /**
     * Masking with 255 turns a negative byte into 0..255 before it is split into two lowercase
     * digits, so -1 becomes "ff" and 10 becomes "0a".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        int index = 0;
        while (index < bytes.length) {
            int value = bytes[index] & 255;
            sb.append("0123456789abcdef".charAt(value / 16));
            sb.append("0123456789abcdef".charAt(value % 16));
            index++;
        }
        return sb.toString();
    }

    // Picks the font closest to the requested weight (bold) and italic style.
    public static FontEntry findBestFont(int style, FontEntry[] fonts) {
        int weight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        boolean italic = (style & Typeface.ITALIC) != 0;
        FontEntry best = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontEntry font : fonts) {
            // Weight distance counts double and an italic mismatch adds only 1, so weight always
            // wins. For a bold-italic request, a font at 700 upright scores 1 and one at 400
            // italic scores 600. Ties keep the earlier font, and an empty array returns null.
            int score = Math.abs(font.weight - weight) * 2 + (font.italic == italic ? 0 : 1);
            if (best == null || bestScore > score) {
                best = font;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * Searches each child's subtree in child order and returns the first hit; the view itself is
     * never matched, and a non-group view yields null.
     */
    public static View findViewInChildren(View view, int id) {
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns a color state list for a resource id, using a cache keyed by resources and theme,
     * with one sparse array of entries per key. A cached entry counts only if it was stored under
     * the current configuration and the same theme hash, with 0 standing for no theme; a stale
     * entry is removed on sight. The lock covers only map access, so two threads that miss at once
     * may both inflate and store the same id.
     */
    public static ColorStateList getColorStateList(Context context, int id) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ColorCacheKey key = new ColorCacheKey(resources, theme);
        ColorStateList result = null;
        ColorStateList cached = null;
        synchronized (ColorCache.lock) {
            SparseArray entries = (SparseArray) ColorCache.entries.get(key);
            if (entries != null && entries.size() > 0) {
                ColorCacheEntry entry = (ColorCacheEntry) entries.get(id);
                if (entry != null) {
                    if (entry.configuration.equals(resources.getConfiguration())
                            && (theme == null && entry.themeHash == 0 || theme != null && entry.themeHash == theme.hashCode())) {
                        cached = entry.value;
                    } else {
                        entries.remove(id);
                    }
                }
            }
        }
        if (cached != null) {
            return cached;
        }
        // One `TypedValue` per thread is reused across calls instead of allocating a new one each
        // time.
        ThreadLocal typedValues = ColorCache.typedValue;
        TypedValue value = (TypedValue) typedValues.get();
        if (value == null) {
            value = new TypedValue();
            typedValues.set(value);
        }
        // References are resolved, so `type` describes the final value rather than an indirection.
        resources.getValue(id, value, true);
        int type = value.type;
        // Plain color values are left to the framework.
        if (type < TypedValue.TYPE_FIRST_COLOR_INT || type > TypedValue.TYPE_LAST_COLOR_INT) {
            XmlResourceParser xml = resources.getXml(id);
            try {
                result = ColorStateListInflater.inflate(resources, xml, theme);
            } catch (Exception e) {
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }
        // Only XML-inflated lists are cached. Plain colors and failed inflations go to
        // `ColorResources.load` and are not stored here.
        if (result != null) {
            synchronized (ColorCache.lock) {
                WeakHashMap cache = ColorCache.entries;
                SparseArray entries = (SparseArray) cache.get(key);
                if (entries == null) {
                    entries = new SparseArray<>();
                    cache.put(key, entries);
                }
                entries.append(id, new ColorCacheEntry(result, key.resources.getConfiguration(), theme));
            }
        } else {
            result = ColorResources.load(resources, id, theme);
        }
        return result;
    }

    /**
     * Below S there is no stretch effect to measure, so the distance is reported as 0.
     */
    public static float getEdgeDistance(EdgeEffect edgeEffect) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return EdgeEffects31.getDistance(edgeEffect);
        }
        return 0.0f;
    }

    /**
     * Finds a font provider by authority. The provider must belong to the requested package, and
     * its sorted signatures must exactly equal one of the candidate certificate sets. Only then is
     * it queried for `request.query`. A package mismatch or missing provider throws, no matching
     * set returns status 1 with no fonts, and otherwise status 0 comes back with one `FontEntry`
     * per row, possibly none.
     */
    public static FontFetchResult fetchFonts(Context context, FontQuery request) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        Resources resources = context.getResources();
        String authority = request.authority;
        String packageName = request.packageName;
        ProviderInfo info = packageManager.resolveContentProvider(authority, 0);
        if (info == null) {
            throw new PackageManager.NameNotFoundException("No package found for authority: " + authority);
        }
        if (!info.packageName.equals(packageName)) {
            throw new PackageManager.NameNotFoundException("Found content provider " + authority
                    + ", but package was not " + packageName);
        }
        Signature[] signatures = packageManager.getPackageInfo(info.packageName, PackageManager.GET_SIGNATURES).signatures;
        ArrayList signatureBytes = new ArrayList<>();
        for (Signature signature : signatures) {
            signatureBytes.add(signature.toByteArray());
        }
        ByteArrayComparator comparator = CookieBackup.signatureComparator;
        Collections.sort(signatureBytes, comparator);
        List certificates = request.certificates;
        if (certificates == null) {
            // Candidate sets come from the request, or from resources when the request carries
            // none.
            certificates = CommonUtils.loadCertificates(resources, 0);
        }
        int index = 0;
        Cursor cursor;
        // Looks for a certificate set equal to the provider's signatures.
        search: while (true) {
            int size = certificates.size();
            cursor = null;
            if (index >= size) {
                // `info` doubles as the match flag: it is cleared when every candidate has failed
                // and stays set when `break search` leaves after a full match.
                info = null;
                break;
            }
            ArrayList candidate = new ArrayList<>((Collection) certificates.get(index));
            Collections.sort(candidate, comparator);
            // A set matches only when it has the same size and every sorted array is byte-equal at
            // the same position.
            if (signatureBytes.size() == candidate.size()) {
                int j = 0;
                while (true) {
                    if (j >= signatureBytes.size()) {
                        break search;
                    }
                    if (!Arrays.equals((byte[]) signatureBytes.get(j), (byte[]) candidate.get(j))) {
                        break;
                    }
                    j++;
                }
            }
            index++;
        }
        if (info == null) {
            return new FontFetchResult(1, null);
        }
        String providerAuthority = info.authority;
        ArrayList fonts = new ArrayList<>();
        Uri uri = new Uri.Builder().scheme("content").authority(providerAuthority).build();
        Uri fileUri = new Uri.Builder().scheme("content").authority(providerAuthority).appendPath("file").build();
        ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
        try {
            String[] projection = {"", "file_id", "font_ttc_index", "font_variation_settings", "font_weight",
                    "font_italic", "result_code"};
            String[] selectionArgs = {request.query};
            if (client != null) {
                try {
                    cursor = client.query(uri, projection, "query = ?", selectionArgs, null, null);
                } catch (RemoteException e) {
                    Log.w("FontsProvider", "Unable to query the content provider", e);
                }
            }
            if (cursor != null && cursor.getCount() > 0) {
                int resultCodeColumn = cursor.getColumnIndex("result_code");
                fonts = new ArrayList<>();
                int idColumn = cursor.getColumnIndex("");
                int fileIdColumn = cursor.getColumnIndex("file_id");
                int ttcIndexColumn = cursor.getColumnIndex("font_ttc_index");
                int weightColumn = cursor.getColumnIndex("font_weight");
                int italicColumn = cursor.getColumnIndex("font_italic");
                while (cursor.moveToNext()) {
                    // Missing columns fall back to result code 0, collection index 0, weight 400
                    // and upright. With a `file_id` column the font URI uses the `file` path,
                    // otherwise the row id column under the base URI.
                    int resultCode = resultCodeColumn != -1 ? cursor.getInt(resultCodeColumn) : 0;
                    int ttcIndex = ttcIndexColumn != -1 ? cursor.getInt(ttcIndexColumn) : 0;
                    Uri fontUri = fileIdColumn == -1 ? ContentUris.withAppendedId(uri, cursor.getLong(idColumn))
                            : ContentUris.withAppendedId(fileUri, cursor.getLong(fileIdColumn));
                    int weight = weightColumn != -1 ? cursor.getInt(weightColumn) : 400;
                    boolean italic = italicColumn != -1 && cursor.getInt(italicColumn) == 1;
                    fonts.add(new FontEntry(fontUri, ttcIndex, weight, italic, resultCode));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (client != null) {
                client.close();
            }
        }
        FontEntry[] fontArray = (FontEntry[]) fonts.toArray(new FontEntry[0]);
        return new FontFetchResult(0, fontArray);
    }

    /**
     * Collects the paint, text direction heuristic, break strategy and hyphenation frequency used
     * to measure text for this view. From P on, the framework supplies them. Earlier, a password
     * field is always left to right, and otherwise the view's text direction is mapped to the
     * matching heuristic.
     */
    public static TextMetricsParams getTextMetricsParams(CompatTextView view) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.P) {
            return new TextMetricsParams(TextViewApi28.getPrecomputedParams(view));
        }
        TextPaint paint = new TextPaint(view.getPaint());
        TextDirectionHeuristic heuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        int breakStrategy = TextViews23.getBreakStrategy(view);
        int hyphenationFrequency = TextViews23.getHyphenationFrequency(view);
        if (view.getTransformationMethod() instanceof PasswordTransformationMethod) {
            heuristic = TextDirectionHeuristics.LTR;
        } else {
            boolean rtl = true;
            if (sdk >= Build.VERSION_CODES.P
                    && (view.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE) {
                byte directionality = Character.getDirectionality(TextViewApi28.getDigitStrings(
                        DecimalSymbols.forLocale(view.getTextLocale()))[0].codePointAt(0));
                heuristic = directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT
                        && directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC ? TextDirectionHeuristics.LTR
                        : TextDirectionHeuristics.RTL;
            } else {
                if (view.getLayoutDirection() != View.LAYOUT_DIRECTION_RTL) {
                    rtl = false;
                }
                switch (view.getTextDirection()) {
                    case View.TEXT_DIRECTION_ANY_RTL:
                        heuristic = TextDirectionHeuristics.ANYRTL_LTR;
                        break;
                    case View.TEXT_DIRECTION_LTR:
                        heuristic = TextDirectionHeuristics.LTR;
                        break;
                    case View.TEXT_DIRECTION_RTL:
                        heuristic = TextDirectionHeuristics.RTL;
                        break;
                    case View.TEXT_DIRECTION_LOCALE:
                        heuristic = TextDirectionHeuristics.LOCALE;
                        break;
                    case View.TEXT_DIRECTION_FIRST_STRONG_LTR:
                        break;
                    case View.TEXT_DIRECTION_FIRST_STRONG_RTL:
                        heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                        break;
                    // Any other direction setting, such as inherit, falls back to first-strong,
                    // with right-to-left as the default only when the layout direction is RTL.
                    default:
                        if (rtl) {
                            heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                        }
                        break;
                }
            }
        }
        return new TextMetricsParams(paint, heuristic, breakStrategy, hyphenationFrequency);
    }

    // AES key derived from the device's Android ID.
    public static SecretKeySpec deriveKey(Context context) {
        // SHA-256 of the id gives 32 bytes, so the key is AES-256. The same device id always
        // yields the same key, so a file written by `encryptAndWrite` can only be read back while
        // that id stays unchanged.
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            String seed = androidId == null ? "" : androidId;
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = seed.concat("").getBytes(Encodings.UTF_8);
            byte[] hash = digest.digest(bytes);
            return new SecretKeySpec(hash, "AES");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Installs a downloaded APK. As device owner, it writes the file into a full-install session
     * and commits it, with a broadcast to `StavInstalacie` carrying the session id. Otherwise it
     * builds a content URI for the file under the app's `FileProvider` authority and starts a view
     * intent, which shows the system installer. Every throwable is rethrown unchanged.
     */
    public static void installApk(Context context, File file) throws IOException {
        try {
            Object service = context.getSystemService("device_policy");
            Map.Entry bestRoot = null;
            DevicePolicyManager manager;
            if (service instanceof DevicePolicyManager) {
                manager = (DevicePolicyManager) service;
            } else {
                manager = null;
            }
            // A missing or differently typed device policy service counts as not being device
            // owner.
            boolean deviceOwner = manager != null && manager.isDeviceOwnerApp(context.getPackageName());
            Log.i("Kioskbase", "Inštalujem, správca zariadenia = " + deviceOwner);
            if (deviceOwner) {
                // As device owner the update is installed silently through a session.
                PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
                int sessionId = packageInstaller.createSession(
                        new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
                try (PackageInstaller.Session session = packageInstaller.openSession(sessionId)) {
                    // The declared length is the file size, and `fsync` flushes the written bytes
                    // before the session is committed.
                    try (OutputStream output = session.openWrite("", 0L, file.length())) {
                        try (FileInputStream input = new FileInputStream(file)) {
                            CommonUtils.copy(input, output);
                        }
                        session.fsync(output);
                    }
                    Intent intent = new Intent(context, StavInstalacie.class)
                            .setPackage(context.getPackageName()).putExtra("sedenie", sessionId);
                    // Using the session id as the request code keeps each session's pending intent
                    // separate. It is mutable so the installer can add its status extras to the
                    // broadcast.
                    session.commit(PendingIntent.getBroadcast(context, sessionId, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender());
                }
                return;
            }
            FileRoots roots = FileProvider.getPathStrategy(context, context.getPackageName() + ".subory", 0);
            String canonicalPath;
            try {
                canonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                Failures.invalidArgumentFor(file, "Failed to resolve canonical path for ");
                return;
            }
            // Finds the longest configured root that contains the file.
            for (Map.Entry root : (Set<Map.Entry>) roots.roots.entrySet()) {
                String rootPath = ((File) root.getValue()).getPath();
                String filePath = FileProvider.removeTrailingSlash(canonicalPath);
                String normalizedRoot = FileProvider.removeTrailingSlash(rootPath);
                if (!filePath.equals(normalizedRoot) && !filePath.startsWith(normalizedRoot.concat("/"))
                        || bestRoot != null && rootPath.length() <= ((File) bestRoot.getValue()).getPath().length()) {
                    continue;
                }
                bestRoot = root;
            }
            if (bestRoot != null) {
                String rootPath = ((File) bestRoot.getValue()).getPath();
                // The relative path skips the root and its separator: root "/x/cache" with file
                // "/x/cache/a.apk" gives "a.apk". The encoded URI path is the root name, a slash,
                // then "a.apk".
                String relativePath = rootPath.endsWith("/") ? canonicalPath.substring(rootPath.length())
                        : canonicalPath.substring(rootPath.length() + 1);
                String encodedPath = Uri.encode((String) bestRoot.getKey()) + "/" + Uri.encode(relativePath, "/");
                Uri uri = new Uri.Builder().scheme("content").authority(roots.authority).encodedPath(encodedPath).build();
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // The read grant lets the installer open the content URI, and the new-task flag is
                // needed because `context` may not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (context instanceof HlavnaAktivita) {
                    // The installer's screen takes the focus on purpose.
                    ((HlavnaAktivita) context).refocusPaused = true;
                }
                context.startActivity(intent);
                return;
            }
            // No configured root contains the file, so no URI can be built and the failure is
            // reported with the path.
            Failures.invalidArgumentFor(canonicalPath, "Failed to find configured root that contains ");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Replays a stored backup into the WebView cookie store. A non-blank label picks the last
     * entry that matches it without case. Each part of the stored cookie string is trimmed and set
     * on the stored address, then flushed. Missing or unreadable backups give Slovak status text,
     * and other throwables are rethrown unchanged.
     */
    public static String restoreBackup(Context context, String label) {
        try {
            KioskSettings encryptedSettings = new KioskSettings(context, 22);
            JSONArray stored;
            try {
                stored = new JSONArray(encryptedSettings.getCookies());
            } catch (Exception e) {
                return "žiadne zálohy";
            }
            if (stored.length() != 0) {
                String wanted = StringUtils.trim(label).toString();
                int length = stored.length();
                JSONObject found = null;
                // A blank label selects the last backup.
                for (int i = 0; i < length; i++) {
                    JSONObject entry = stored.getJSONObject(i);
                    if (!StringUtils.isBlank(wanted)) {
                        String entryName = entry.optString("");
                        if (entryName == null || !entryName.equalsIgnoreCase(wanted)) {
                            continue;
                        }
                    }
                    // The loop keeps going after a match, so a later entry wins; with a blank
                    // label every entry matches and the last one is chosen.
                    found = entry;
                }
                if (found == null) {
                    return Concat.three("", wanted, "“ neexistuje");
                }
                CookieManager cookieManager = CookieManager.getInstance();
                String adresa = found.optString("adresa");
                String cookies = found.optString("cookies");
                for (String part : (List<String>) StringUtils.split(cookies, new char[]{})) {
                    String trimmed = StringUtils.trim(part).toString();
                    if (trimmed.length() > 0) {
                        cookieManager.setCookie(adresa, trimmed);
                    }
                }
                // `flush` writes the new cookies to persistent storage instead of leaving them
                // only in memory.
                cookieManager.flush();
                long expires = found.optLong("plati_do");
                // The expiry warning appears only for a set expiry of at least 1 that is already
                // past; entries saved by `backupCookies` store 0 and never warn.
                String warning = 1L <= expires && expires < System.currentTimeMillis()
                        ? " — POZOR, platnosť už vypršala, prihlásenie zrejme nebude fungovať"
                        : "";
                return "obnovené zo zálohy „" + found.optString("") + "" + warning;
            }
            return "žiadne zálohy";
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Mirrors only the entries flagged as service backups. An empty selection deletes the
     * encrypted copy instead of writing an empty one. Errors are logged at debug level and
     * swallowed, because the caller has already saved the settings.
     */
    public static void writeServiceBackups(Context context, String backupsJson) {
        try {
            JSONArray stored = new JSONArray(backupsJson);
            JSONArray serviceBackups = new JSONArray();
            int length = stored.length();
            for (int i = 0; i < length; i++) {
                JSONObject entry = stored.getJSONObject(i);
                if (entry.optBoolean("servisna")) {
                    serviceBackups.put(entry);
                }
            }
            if (serviceBackups.length() == 0) {
                deleteServiceBackup(context);
                return;
            }
            encryptAndWrite(context, serviceBackups.toString());
        } catch (Exception e) {
            Log.d("Kioskbase", "" + e.getMessage());
        }
    }

    // Writes the GCM IV followed by the ciphertext.
    public static void encryptAndWrite(Context context, String text) {
        try {
            // No IV is passed, so the cipher generates a fresh one on each call, read back after
            // `doFinal`. In GCM the authentication tag is appended to the ciphertext, so the file
            // is IV then ciphertext plus tag, and a reader must split it at the IV length.
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, deriveKey(context));
            byte[] bytes = text.getBytes(Encodings.UTF_8);
            byte[] encrypted = cipher.doFinal(bytes);
            byte[] iv = cipher.getIV();
            int ivLength = iv.length;
            int encryptedLength = encrypted.length;
            // `copyOf` places the IV at the front of an array already sized for both parts, and
            // `arraycopy` fills in the ciphertext after it.
            byte[] output = Arrays.copyOf(iv, ivLength + encryptedLength);
            System.arraycopy(encrypted, 0, output, ivLength, encryptedLength);
            File file = getBackupDirectory();
            try (FileOutputStream stream = new FileOutputStream(file)) {
                stream.write(output);
            }
        } catch (Exception e) {
            Log.d("Kioskbase", "" + e.getMessage());
        }
    }

    /**
     * From S on, the framework returns the distance it actually consumed. Earlier, the plain pull
     * is applied and the whole `deltaDistance` is reported as consumed.
     */
    public static float onPullDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return EdgeEffects31.onPullDistance(edgeEffect, deltaDistance, displacement);
        }
        EdgeEffects21.onPull(edgeEffect, deltaDistance, displacement);
        return deltaDistance;
    }

    public static ContextChain combineContext(ContextItem element, ContextChain context) {
        return CommonUtils.plusContext(element, context);
    }

    /**
     * A single `read` may return fewer bytes than asked, so reads repeat until `length` bytes
     * arrive. An early end of stream is reported through `Failures.readFailure` with the expected
     * length and yields null.
     */
    public static byte[] readBytes(InputStream stream, int length) throws IOException {
        byte[] bytes = new byte[length];
        int read;
        for (int offset = 0; offset < length; offset += read) {
            read = stream.read(bytes, offset, length - offset);
            if (read < 0) {
                Failures.readFailure(Concat.withInt("Not enough bytes to read: ", length));
                return null;
            }
        }
        return bytes;
    }

    /**
     * Copies the font resource into a temporary file, builds the typeface from that path and
     * deletes the file in `finally` whatever happens. No temp file, a failed copy or a
     * `RuntimeException` all yield null.
     */
    public Typeface createFromFile(Context context, Resources resources, int id, String path, int style) {
        File tempFile = DeviceUtils.getTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (DeviceUtils.copyResourceToFile(tempFile, resources, id)) {
                return Typeface.createFromFile(tempFile.getPath());
            }
        } catch (RuntimeException unused) {
            return null;
        } finally {
            tempFile.delete();
        }
        return null;
    }

    public abstract Typeface createFromResourcesFontFile(Context context, FontFamilyEntry entry, Resources resources, int id);

    public abstract Typeface createFromFontInfo(Context context, FontEntry[] fonts, int style);

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
