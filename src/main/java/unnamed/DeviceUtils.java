/*
 * Static helpers for a device-owner kiosk app sit on an abstract activity-result contract class
 * whose own instance hooks are empty defaults. The device readers for Wi-Fi, telephony, battery,
 * memory, IPv4 and gateway mostly return null or false instead of throwing, and collectDiagnostics
 * calls them to fill a 30-key ordered map together with stored settings, sensor, storage and
 * display facts. Alongside them sit sRGB/CIELAB colour math built on the shared D65 and matrix
 * constants, a Poly1305 tag built from readIntLE and writeIntLE, and font-file helpers that map a
 * file, find its emoji metadata and copy resources into unique cache files. There is also
 * coroutine plumbing for resuming, creating and failing calls. dispatchKeyEvent uses two
 * reflective lookups, and each is cached in static fields after its first attempt, whether it
 * succeeded or not.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.os.StrictMode;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;
import android.widget.TextView;

import com.kioskbase.SpravcaZariadenia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.NetworkInterface;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CancellationException;

/**
 * Besides the static helpers, an instance is a LifecycleCallbacks and StateCallbacks with empty
 * start and stop hooks. Subclasses supply createIntent, onActivityResult, onError and onEvent,
 * while handleIntent defaults to null.
 */
public abstract class DeviceUtils implements LifecycleCallbacks, StateCallbacks {
    public static Method cachedMethod;
    public static boolean cachedMethodFetched;
    /**
     * Set after the first onMenuKeyEvent lookup, whether the method was found or not, so
     * dispatchKeyEvent reflects at most once. actionBarMenuMethod stays null after a failed
     * lookup.
     */
    public static boolean actionBarMenuMethodFetched;
    public static Method actionBarMenuMethod;
    /**
     * Same one-shot pattern for Dialog's private mOnKeyListener field, which is made accessible
     * once when found. A null field afterwards means the dialog listener step is skipped.
     */
    public static boolean dialogKeyListenerFieldFetched;
    public static Field dialogKeyListenerField;
    /**
     * A 3×3 matrix whose rows are dotted with a column vector. cat02LmsToRgb below is its inverse:
     * the first row times the first column gives 1.0000.
     */
    public static final float[][] cat02RgbToLms = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}
    };
    public static final float[][] cat02LmsToRgb = {
            {1.8620678f, -1.0112547f, 0.14918678f},
            {0.38752654f, 0.62144744f, -0.00897398f},
            {-0.0158415f, -0.03412294f, 1.0499644f}
    };
    /**
     * D65 reference white in XYZ with Y scaled to 100. argbFromLstar multiplies its normalized x,
     * y and z by these components to get absolute XYZ.
     */
    public static final float[] d65WhitePoint = {95.047f, 100f, 108.883f};
    /**
     * Converts linear sRGB on the 0..100 scale that linearized produces into XYZ. The middle row
     * holds the luminance weights. Each row sums to the matching d65WhitePoint component divided
     * by 100, so white (100, 100, 100) maps exactly to that white point.
     */
    public static final float[][] srgbToXyzMatrix = {
            {0.41233894f, 0.35762063f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.9503448f}
    };
    /**
     * Named singleton markers. As static finals each exists once, so holders can compare them by
     * reference.
     */
    public static final Token UNDEFINED = new Token("UNDEFINED", 10);
    public static final Token REUSABLE_CLAIMED = new Token("REUSABLE_CLAIMED", 10);
    public static final Token COMPLETING_ALREADY = new Token("COMPLETING_ALREADY", 10);
    public static final Token COMPLETING_WAITING_CHILDREN = new Token("COMPLETING_WAITING_CHILDREN", 10);
    public static final Token COMPLETING_RETRY = new Token("COMPLETING_RETRY", 10);
    public static final Token TOO_LATE_TO_CANCEL = new Token("TOO_LATE_TO_CANCEL", 10);
    public static final Token SEALED = new Token("SEALED", 10);
    public static final EmptyState INACTIVE_EMPTY = new EmptyState(false);
    public static final EmptyState ACTIVE_EMPTY = new EmptyState(true);
    public static final Singletons SHARED_MARKER = new Singletons(24);
    public static final Object LOCK = new Object();
    public static final SharedState SHARED_STATE = new SharedState();
    public static final Monitor doNothingMonitor = new Monitor();

    public DeviceUtils() {
    }

    /**
     * Inverse sRGB transfer. The 0..255 channel is scaled to 0..1. Values up to 0.04045 take the
     * linear toe (divided by 12.92), the rest is raised to the 2.4 power, and the result is scaled
     * to 0..100. For example, 255 gives 100, and 10 gives 10/255 = 0.0392, then 0.0392/12.92 ≈
     * 0.304.
     */
    public static float linearized(int component) {
        float normalized = component / 255.0f;
        return (normalized <= 0.04045f ? normalized / 12.92f : (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4000000953674316d)) * 100.0f;
    }

    /**
     * Assembles four bytes least significant first and masks to 32 bits, so the long is never
     * negative. Bytes 01 02 03 80 give 0x80030201 = 2147680769. The caller must keep offset + 3
     * inside the array.
     */
    public static long readIntLE(byte[] bytes, int offset) {
        return (((bytes[offset + 3] & 255) << 24)
                | (bytes[offset + 2] & 255) << 16 | (bytes[offset + 1] & 255) << 8 | (bytes[offset] & 255)) & 4294967295L;
    }

    /**
     * Returns the Wi-Fi MAC only when this package is device owner, querying on behalf of the
     * SpravcaZariadenia admin component. It gives null when the app is not owner, when the call
     * throws SecurityException, or when the value is null, blank, or the 02:00:00:00:00:00
     * placeholder Android reports for a hidden MAC.
     */
    public static String getWifiMacAddress(Context context) {
        Object systemService = context.getSystemService("device_policy");
        DevicePolicyManager manager;
        if (systemService instanceof DevicePolicyManager) {
            manager = (DevicePolicyManager) systemService;
        } else {
            manager = null;
        }
        if (manager != null) {
            ComponentName componentName = new ComponentName(context, SpravcaZariadenia.class);
            if (manager.isDeviceOwnerApp(context.getPackageName())) {
                try {
                    String wifiMacAddress = manager.getWifiMacAddress(componentName);
                    if (wifiMacAddress != null && !StringUtils.isBlank(wifiMacAddress) && !wifiMacAddress.equals("02:00:00:00:00:00")) {
                        return wifiMacAddress;
                    }
                } catch (SecurityException unused) {
                }
            }
        }
        return null;
    }

    /**
     * Maps the whole file behind the URI read-only, from offset 0 for channel.size() bytes. It
     * gives null when the resolver returns no descriptor or on any IOException. The mapping stays
     * usable after try-with-resources closes both the stream and the descriptor.
     */
    public static MappedByteBuffer mapReadOnly(Context context, Uri uri) {
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r", null)) {
            if (descriptor == null) {
                return null;
            }
            try (FileInputStream stream = new FileInputStream(descriptor.getFileDescriptor())) {
                FileChannel channel = stream.getChannel();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size());
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * True only when BatteryManager reports charging. A missing service or any exception yields
     * false, so false also covers the case where the state is unknown.
     */
    public static boolean isCharging(Context context) {
        try {
            Object systemService = context.getSystemService("batterymanager");
            BatteryManager manager;
            if (systemService instanceof BatteryManager) {
                manager = (BatteryManager) systemService;
            } else {
                manager = null;
            }
            if (manager != null && manager.isCharging()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static void fillHintFromParent(EditorInfo info, InputConnection connection, TextView view) {
        if (connection != null && info.hintText == null) {
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            }
        }
    }

    /**
     * Builds the operator label. It is null for a missing TelephonyManager, a null or blank name,
     * or any exception. Otherwise it is the name, with " (roaming)" appended while roaming, so ABC
     * becomes "ABC (roaming)".
     */
    public static String getNetworkOperator(Context context) {
        try {
            Object systemService = context.getSystemService("phone");
            TelephonyManager manager;
            if (systemService instanceof TelephonyManager) {
                manager = (TelephonyManager) systemService;
            } else {
                manager = null;
            }
            String operatorName;
            if (manager == null || (operatorName = manager.getNetworkOperatorName()) == null
                    || StringUtils.isBlank(operatorName)) {
                operatorName = null;
            }
            boolean roaming = manager != null && manager.isNetworkRoaming();
            if (operatorName != null) {
                if (roaming) {
                    return operatorName.concat(" (roaming)");
                }
                return operatorName;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * When the service is missing, the caller still gets a fresh MemoryInfo with zeroed fields
     * rather than null. Null comes only from an exception, so collectDiagnostics reports 0 MB in
     * the first case and null in the second.
     */
    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        try {
            Object systemService = context.getSystemService("activity");
            ActivityManager manager;
            if (systemService instanceof ActivityManager) {
                manager = (ActivityManager) systemService;
            } else {
                manager = null;
            }
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            if (manager != null) {
                manager.getMemoryInfo(info);
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Finds emoji metadata inside an sfnt font image. It walks the table directory for the meta
     * table, then walks that table's data maps for an Emji or emji entry, then opens the entry as
     * a FlatBuffers root table. Table offsets are applied as absolute positions, so the buffer
     * must start at the font's first byte. More than 100 tables, no meta table, or no emoji entry
     * all throw IOException.
     */
    public static MetadataTable readMetadata(MappedByteBuffer buffer) throws IOException {
        // A duplicate has its own position and byte order, so the caller's mapped buffer stays
        // untouched even though this method moves around in it and switches to little-endian.
        ByteBuffer data = buffer.duplicate();
        data.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) data).position(data.position() + 4);
        // The 4 bytes skipped just before this are the sfnt version. The 6 bytes skipped after the
        // unsigned table count are the searchRange, entrySelector and rangeShift fields.
        int tableCount = data.getShort() & 0xffff;
        if (tableCount > 100) {
            throw new IOException("Cannot read metadata.");
        }
        ((Buffer) data).position(data.position() + 6);
        int entryIndex = 0;
        int tableIndex = 0;
        long metaOffset;
        while (true) {
            if (tableIndex >= tableCount) {
                metaOffset = -1L;
                break;
            }
            // Each 16-byte table record holds tag, checksum, offset and length; only tag and
            // offset are kept. metaOffset ends as -1 when no record matches.
            int tag = data.getInt();
            ((Buffer) data).position(data.position() + 4);
            metaOffset = data.getInt() & 0xffffffffL;
            ((Buffer) data).position(data.position() + 4);
            // "meta" table tag
            if (1835365473 == tag) {
                break;
            }
            tableIndex++;
        }
        if (metaOffset != -1L) {
            // The position moves to metaOffset as an absolute index. The 12 bytes skipped next are
            // the meta header fields that precede the data-map count.
            int skip = (int) (metaOffset - data.position());
            ((Buffer) data).position(data.position() + skip);
            ((Buffer) data).position(data.position() + 12);
            // Unsigned count of the 12-byte data maps (tag, data offset, data length). The length
            // field is read and discarded.
            long entryCount = data.getInt() & 0xffffffffL;
            while (entryIndex < entryCount) {
                int tag = data.getInt();
                long dataOffset = data.getInt() & 0xffffffffL;
                data.getInt();
                // "Emji" / "emji" data tags
                if (1164798569 != tag && 1701669481 != tag) {
                    entryIndex++;
                    continue;
                }
                ((Buffer) data).position((int) (dataOffset + metaOffset));
                // The position was just set to dataOffset + metaOffset, because data-map offsets
                // count from the start of the meta table.
                MetadataTable table = new MetadataTable();
                // FlatBuffers data is little-endian, while the sfnt structures above are
                // big-endian. This switch also sets the order of the buffer stored in table.
                data.order(ByteOrder.LITTLE_ENDIAN);
                // The first uint32 is the offset from here to the root table. The vtable lies at
                // root minus the signed int stored at root, and its first short is the vtable
                // size. For example, root 40 holding 12 puts the vtable at 28.
                int rootOffset = data.getInt(data.position());
                int root = data.position() + rootOffset;
                table.buffer = data;
                table.position = root;
                int vtable = table.vtableStart = root - data.getInt(root);
                table.vtableSize = table.buffer.getShort(vtable);
                return table;
            }
        }
        throw new IOException("Cannot read metadata.");
    }

    /**
     * Resolves a theme attribute, following references because of the true flag. It returns null
     * when the theme does not define the attribute, so callers must handle that case.
     */
    public static TypedValue resolveAttribute(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value;
        }
        return null;
    }

    /**
     * Reads a theme boolean through resolveAttribute. Any nonzero data counts as true, and an
     * attribute the theme does not define also falls back to defaultValue.
     */
    public static boolean resolveBoolean(Context context, int attr, boolean defaultValue) {
        TypedValue value = resolveAttribute(context, attr);
        // Any type other than boolean falls back to defaultValue.
        if (value != null && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return defaultValue;
    }

    /**
     * Resumes a call with the unit result. A DispatchedCall is sent to its dispatcher when
     * dispatch is needed; otherwise it runs right here on the thread's event loop. Any other
     * Resumable is resumed directly. Inline runs nest at most one deep per thread: a second run
     * queues behind the first instead of recursing.
     */
    public static final void resumeCancellable(Resumable call) {
        Singletons result = Singletons.RESULT_UNIT;
        if (call instanceof DispatchedCall) {
            DispatchedCall dispatched = (DispatchedCall) call;
            Dispatcher dispatcher = dispatched.dispatcher;
            ContinuationBody continuation = dispatched.continuation;
            CallContext context = continuation.context;
            continuation.currentContext();
            // Result and resumeMode are stored on the call before it is handed over, because the
            // dispatcher receives only the call and runs it later.
            if (dispatcher.isDispatchNeeded()) {
                dispatched.state = result;
                dispatched.resumeMode = 1;
                dispatcher.dispatch(context, dispatched);
                return;
            }
            // There is one event loop per thread. On first use, a BlockingLoop for the current
            // thread is created and stored, so later inline resumes on this thread share its
            // counter and queue.
            ThreadLocal<EventLoop> loops = LocalEventLoop.LOOPS;
            EventLoop loop = loops.get();
            if (loop == null) {
                loop = new BlockingLoop(Thread.currentThread());
                loops.set(loop);
            }
            // useCount counts inline runs in units of 2^32 = 4294967296, leaving the low 32 bits
            // for another count. At 2^32 or more, a run is already active on this thread, so this
            // call goes onto unconfinedQueue and that run drains it, which keeps the stack flat.
            long useCount = loop.useCount;
            if (useCount >= 4294967296L) {
                dispatched.state = result;
                dispatched.resumeMode = 1;
                CallQueue queue = loop.unconfinedQueue;
                if (queue == null) {
                    queue = new CallQueue();
                    loop.unconfinedQueue = queue;
                }
                queue.addLast(dispatched);
            } else {
                // Adding one unit of 2^32 marks this run as active. The decrementUseCount calls
                // below, on both the normal path and the fatal path, must balance it.
                loop.useCount = 4294967296L + useCount;
                try {
                    JobHandle job = (JobHandle) context.get(Singletons.JOB_KEY);
                    // If the job is cancelled, the resume becomes a failure carrying the job's
                    // CancellationException instead of running the body with the result.
                    if (job != null && !job.isActive()) {
                        CancellationException cause = job.getCancellationException();
                        if ((Object) result instanceof StateMarker) {
                            throw null;
                        }
                        dispatched.resumeWith(new FailureResult(cause));
                    } else {
                        // Installs the context's thread-local elements for the duration of the
                        // resume. The finally block restores the previous values even when the
                        // body throws.
                        Object oldValue = CookieBackup.updateThreadContext(context, dispatched.countOrElement);
                        if (oldValue != CookieBackup.noThreadElements && context.get(UndispatchedKey.KEY) != null) {
                            StackFrame frame = continuation;
                            do {
                                frame = frame.getCallerFrame();
                            } while (frame != null);
                        }
                        try {
                            continuation.resumeWith(result);
                        } finally {
                            CookieBackup.restoreThreadContext(context, oldValue);
                        }
                    }
                    // Drains calls queued by nested resumes while this thread still owns the loop.
                    // The loop stops when no queued event remains.
                    while (loop.processUnconfinedEvent()) {
                    }
                } catch (Throwable e) {
                    // Failures from the body or the drain go to the call's fatal handler. If that
                    // handler itself throws, the use count is restored before the error
                    // propagates.
                    try {
                        dispatched.handleFatalException(e, null);
                    } catch (Throwable fatal) {
                        loop.decrementUseCount();
                        throw fatal;
                    }
                }
                loop.decrementUseCount();
            }
            return;
        }
        // A non-dispatched call receives the unit result synchronously on the caller's stack.
        call.resumeWith(result);
    }

    /**
     * On API 26 and up, the platform tooltip is used. Older versions first drop a pending popup
     * anchored to this view. Empty or null text also hides this view's active popup and clears its
     * long-click and hover handling. Any other text is handed to a new TooltipPopup, and that
     * instance is not stored here.
     */
    public static void setTooltip(View view, CharSequence text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TooltipApi26.setTooltipText(view, text);
            return;
        }
        TooltipPopup pending = TooltipPopup.pendingPopup;
        if (pending != null && pending.anchor == view) {
            TooltipPopup.setPendingPopup(null);
        }
        if (TextUtils.isEmpty(text)) {
            TooltipPopup active = TooltipPopup.activePopup;
            if (active != null && active.anchor == view) {
                active.hide();
            }
            view.setOnLongClickListener(null);
            view.setLongClickable(false);
            view.setOnHoverListener(null);
            return;
        }
        new TooltipPopup(view, text);
    }

    /**
     * Returns the current SSID with enclosing quote characters removed. It gives null for a
     * missing WifiManager, no connection info, a null, blank or all-quote SSID, the "<unknown
     * ssid>" placeholder, or any exception. The WifiManager is taken from the application context.
     */
    public static String getWifiSsid(Context context) {
        try {
            Object systemService = context.getApplicationContext().getSystemService("wifi");
            WifiManager manager;
            if (systemService instanceof WifiManager) {
                manager = (WifiManager) systemService;
            } else {
                manager = null;
            }
            if (manager != null) {
                WifiInfo connectionInfo = manager.getConnectionInfo();
                if (connectionInfo != null) {
                    String ssid = connectionInfo.getSSID();
                    if (ssid != null) {
                        // strip surrounding quotes
                        char[] quotes = {'"'};
                        int end = ssid.length() - 1;
                        int start = 0;
                        boolean startFound = false;
                        while (start <= end) {
                            char current = ssid.charAt(!startFound ? start : end);
                            // Linear search over the one-element quotes array. index ends as -1
                            // when current is not a quote.
                            int index = 0;
                            while (true) {
                                if (index >= 1) {
                                    index = -1;
                                    break;
                                }
                                if (current == quotes[index]) {
                                    break;
                                }
                                index++;
                            }
                            boolean isQuote = index >= 0;
                            if (!startFound) {
                                if (!isQuote) {
                                    startFound = true;
                                    continue;
                                }
                                start++;
                                continue;
                            }
                            if (!isQuote) {
                                break;
                            }
                            end--;
                        }
                        String trimmed = ssid.subSequence(start, end + 1).toString();
                        if (trimmed != null && !StringUtils.isBlank(trimmed) && !trimmed.equals("<unknown ssid>")) {
                            return trimmed;
                        }
                        return null;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Gathers a device snapshot into a LinkedHashMap whose insertion order is the fixed order of
     * the 30 entries below, so readers see the keys in a stable order. Every key is present, with
     * a null value when unavailable. Most probes swallow their own failures. The settings reads
     * and the policy-manager queries here are not guarded, so their exceptions reach the caller.
     */
    public static LinkedHashMap collectDiagnostics(Context context) {
        Object systemService = context.getSystemService("device_policy");
        DevicePolicyManager manager;
        if (systemService instanceof DevicePolicyManager) {
            manager = (DevicePolicyManager) systemService;
        } else {
            manager = null;
        }
        KeyValue ipEntry = new KeyValue("ip", getIpv4Address());
        KeyValue macEntry = new KeyValue("mac", getWifiMacAddress(context));
        KeyValue ssidEntry = new KeyValue("ssid", getWifiSsid(context));
        // The reason entry is filled only when no SSID is found. getWifiSsid is queried again for
        // this test, so the two SSID values come from separate reads.
        String ssidReason = getWifiSsid(context) == null ? getSsidUnavailableReason(context) : null;
        KeyValue ssidReasonEntry = new KeyValue("ssid_dovod", ssidReason);
        KeyValue operatorEntry = new KeyValue("operator", getNetworkOperator(context));
        // Settings are read through KioskSettings(context, 22).delegate, cast to
        // SecurePreferences. A blank stored diagnostics string is reported as null.
        SecurePreferences preferences = (SecurePreferences) new KioskSettings(context, 22).delegate;
        String lastUpdate = "";
        String lastDiagnostics = preferences.getString("posledna_diagnostika", "");
        if (lastDiagnostics == null) {
            lastDiagnostics = "";
        }
        String diagnostics = StringUtils.isBlank(lastDiagnostics) ? null : lastDiagnostics;
        KeyValue diagnosticsEntry = new KeyValue("diagnostika", diagnostics);
        KeyValue gatewayEntry = new KeyValue("brana", getGatewayAddress(context));
        KeyValue modelEntry = new KeyValue("model", Build.MODEL);
        KeyValue manufacturerEntry = new KeyValue("vyrobca", Build.MANUFACTURER);
        KeyValue androidEntry = new KeyValue("android", Build.VERSION.RELEASE);
        KeyValue appEntry = new KeyValue("appka", "1.22.0");
        KeyValue batteryEntry = new KeyValue("bateria", getBatteryLevel(context));
        KeyValue chargingEntry = new KeyValue("nabija", isCharging(context));
        // Seconds since boot, including deep sleep, truncated: 90061500 ms gives 90061.
        KeyValue uptimeEntry = new KeyValue("uptime_s", SystemClock.elapsedRealtime() / 1000L);
        KeyValue kioskEntry = new KeyValue("kiosk", new KioskSettings(context, 22).isKioskMode());
        KeyValue backupsEntry = new KeyValue("zalohy", CollectionText.joinToString(CookieBackup.listBackups(context), "; ", new LabelTransform(1), 30));
        KeyValue deviceOwnerEntry = new KeyValue("spravca_zariadenia", manager != null && manager.isDeviceOwnerApp(context.getPackageName()));
        String sensors;
        try {
            Object sensorService = context.getSystemService("sensor");
            SensorManager sensorManager;
            if (sensorService instanceof SensorManager) {
                sensorManager = (SensorManager) sensorService;
            } else {
                sensorManager = null;
            }
            if (sensorManager == null) {
                sensors = null;
            } else {
                BuildableList found = new BuildableList(10);
                // Default proximity, light and accelerometer sensors, in that order. An empty
                // result is reported with the fallback word instead of an empty string.
                if (sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null) {
                    found.add("priblizenie");
                }
                if (sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null) {
                    found.add("svetlo");
                }
                if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
                    found.add("pohyb");
                }
                // The list is made read-only before joining, and an empty list is swapped for the
                // shared EMPTY instance.
                found.checkIsMutable();
                found.readOnly = true;
                if (found.length <= 0) {
                    found = BuildableList.EMPTY;
                }
                String joined = CollectionText.joinToString(found, ",", null, 62);
                sensors = StringUtils.isBlank(joined) ? "ziadne" : joined;
            }
        } catch (Exception e) {
            sensors = null;
        }
        KeyValue sensorsEntry = new KeyValue("senzory", sensors);
        boolean shutdownBroken = ((SecurePreferences) new KioskSettings(context, 22).delegate).getBoolean("vypnutie_nefunguje", false);
        // The flag appears only when set. A stored true gives TRUE, while false or absent gives
        // null rather than false.
        Boolean shutdownFlag = !shutdownBroken ? null : Boolean.TRUE;
        KeyValue shutdownEntry = new KeyValue("vypnutie_mari_firmver", shutdownFlag);
        String webView;
        try {
            PackageInfo currentWebViewPackage = WebView.getCurrentWebViewPackage();
            if (currentWebViewPackage == null) {
                webView = null;
            } else {
                webView = currentWebViewPackage.versionName + " \u00b7 " + currentWebViewPackage.packageName;
            }
        } catch (Exception e) {
            webView = null;
        }
        KeyValue webViewEntry = new KeyValue("webview", webView);
        Double temperature;
        try {
            // registerReceiver with a null receiver registers nothing and returns the last sticky
            // BATTERY_CHANGED intent. Its temperature extra is in tenths of a degree Celsius, so
            // 235 becomes 23.5. Missing, zero or negative readings give null.
            Intent intent = context.registerReceiver(null,
                    new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            int tenths = -1;
            if (intent != null) {
                tenths = intent.getIntExtra("temperature", -1);
            }
            if (tenths <= 0) {
                temperature = null;
            } else {
                temperature = tenths / 10.0;
            }
        } catch (Exception e) {
            temperature = null;
        }
        KeyValue temperatureEntry = new KeyValue("teplota", temperature);
        ActivityManager.MemoryInfo freeMemory = getMemoryInfo(context);
        // availMem in bytes divided by 1048576 gives whole MiB, truncated: 3221225472 bytes is
        // 3072. A missing service yields a zeroed MemoryInfo, and so 0 rather than null.
        Long freeMb = freeMemory != null ? Long.valueOf(freeMemory.availMem / 1048576L) : null;
        KeyValue freeMemoryEntry = new KeyValue("pamat_volna_mb", freeMb);
        ActivityManager.MemoryInfo totalMemory = getMemoryInfo(context);
        Long totalMb = totalMemory != null ? Long.valueOf(totalMemory.totalMem / 1048576L) : null;
        KeyValue totalMemoryEntry = new KeyValue("pamat_celkom_mb", totalMb);
        StatFs freeStats = null;
        try {
            freeStats = new StatFs(context.getFilesDir().getAbsolutePath());
        } catch (Exception e) {
        }
        // Bytes are divided by 2^30 = 1073741824 and rounded to one decimal by multiplying by 10,
        // applying Math.round, and dividing by 10. For example, 12345678901 bytes is 11.4978…,
        // which becomes 11.5. Both storage figures describe the filesystem that holds the app's
        // files directory.
        Double freeGb = freeStats != null ? Double.valueOf(Math.round(freeStats.getAvailableBytes() / 1.073741824E09 * 10.0) / 10.0)
                : null;
        KeyValue freeStorageEntry = new KeyValue("miesto_volne_gb", freeGb);
        StatFs totalStats = null;
        try {
            totalStats = new StatFs(context.getFilesDir().getAbsolutePath());
        } catch (Exception e) {
        }
        Double totalGb = totalStats != null ? Double.valueOf(Math.round(totalStats.getTotalBytes() / 1.073741824E09 * 10.0) / 10.0) : null;
        KeyValue totalStorageEntry = new KeyValue("miesto_celkom_gb", totalGb);
        KeyValue coresEntry = new KeyValue("jadier", Runtime.getRuntime().availableProcessors());
        String screen;
        try {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Formatted as width×height @ dpi, for example 1080×1920 @ 420 dpi, taken from the
            // current resources' metrics.
            screen = displayMetrics.widthPixels + "\u00d7" + displayMetrics.heightPixels + " @ " + displayMetrics.densityDpi + " dpi";
        } catch (Exception e) {
            screen = null;
        }
        KeyValue screenEntry = new KeyValue("obrazovka", screen);
        KeyValue timeZoneEntry = new KeyValue("pasmo", TimeZone.getDefault().getID());
        // Integer division truncates toward zero, so an offset of -1500 ms is reported as -1.
        KeyValue offsetEntry = new KeyValue("odchylka_s", ClockSync.offsetMillis / 1000L);
        String storedUpdate = ((SecurePreferences) new KioskSettings(context, 22).delegate).getString("posledna_aktualizacia", "");
        if (storedUpdate != null) {
            lastUpdate = storedUpdate;
        }
        String lastUpdateValue = StringUtils.isBlank(lastUpdate) ? null : lastUpdate;
        // The array size, the 30 assignments and the loop bound must all change together when a
        // key is added.
        KeyValue[] entries = new KeyValue[30];
        KeyValue lastUpdateEntry = new KeyValue("posledna_aktualizacia", lastUpdateValue);
        entries[0] = ipEntry;
        entries[1] = macEntry;
        entries[2] = ssidEntry;
        entries[3] = ssidReasonEntry;
        entries[4] = operatorEntry;
        entries[5] = diagnosticsEntry;
        entries[6] = gatewayEntry;
        entries[7] = modelEntry;
        entries[8] = manufacturerEntry;
        entries[9] = androidEntry;
        entries[10] = appEntry;
        entries[11] = batteryEntry;
        entries[12] = chargingEntry;
        entries[13] = uptimeEntry;
        entries[14] = kioskEntry;
        entries[15] = backupsEntry;
        entries[16] = deviceOwnerEntry;
        entries[17] = sensorsEntry;
        entries[18] = shutdownEntry;
        entries[19] = webViewEntry;
        entries[20] = temperatureEntry;
        entries[21] = freeMemoryEntry;
        entries[22] = totalMemoryEntry;
        entries[23] = freeStorageEntry;
        entries[24] = totalStorageEntry;
        entries[25] = coresEntry;
        entries[26] = screenEntry;
        entries[27] = timeZoneEntry;
        entries[28] = offsetEntry;
        entries[29] = lastUpdateEntry;
        // All 30 keys are distinct. A repeated key would overwrite the earlier value but keep its
        // original position in the map.
        LinkedHashMap map = new LinkedHashMap<>(MapSizing.capacity(30));
        for (int i = 0; i < 30; i++) {
            KeyValue entry = entries[i];
            map.put(entry.key, entry.value);
        }
        return map;
    }

    /**
     * Inverse of readIntLE. It writes the low 32 bits least significant byte first and drops any
     * higher bits, so 0x80030201 becomes 01 02 03 80 at offset..offset+3.
     */
    public static void writeIntLE(byte[] bytes, long value, int offset) {
        for (int index = 0; index < 4; index++) {
            bytes[offset + index] = (byte) (value & 255);
            value >>= 8;
        }
    }

    /**
     * Returns 100 · 0.5689655…³ ≈ 18.42. The base equals (50 + 16) / 116, the same fy that
     * argbFromLstar computes for L* = 50.
     */
    public static float middleGrayLuminance() {
        return (float) Math.pow(0.5689655172413793, 3.0) * 100.0f;
    }

    /**
     * Attaches suppressed to target, skipping self-suppression, which Throwable.addSuppressed
     * rejects. When javaMajorVersion is known and below 19, it calls the reflective
     * LegacySuppression method, and does nothing if that method is null. Otherwise it calls
     * addSuppressed directly. Any throwable raised along the way, including
     * InvocationTargetException, is rethrown unchanged without being declared.
     */
    public static void addSuppressedCompat(Throwable target, Throwable suppressed) {
        try {
            if (target != suppressed) {
                Integer version = RuntimeVersion.javaMajorVersion;
                if (version != null && version.intValue() < 19) {
                    Method method = LegacySuppression.addSuppressedMethod;
                    if (method != null) {
                        method.invoke(target, suppressed);
                        return;
                    }
                } else {
                    target.addSuppressed(suppressed);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Reads the capacity percentage. Values outside 0..100 are treated as unavailable and
     * return null.
     */
    public static Integer getBatteryLevel(Context context) {
        try {
            Object systemService = context.getSystemService("batterymanager");
            BatteryManager manager;
            if (systemService instanceof BatteryManager) {
                manager = (BatteryManager) systemService;
            } else {
                manager = null;
            }
            if (manager != null) {
                int capacity = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                if (capacity >= 0 && capacity < 101) {
                    return capacity;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * A null value passes, as does anything isFunctionOfArity(2, value) accepts. Anything else
     * throws a ClassCastException named after its class, after StackTraces.sanitize has been given
     * the exception and this class's name.
     */
    public static void ensureFunction2(Object value) {
        if (value != null && !isFunctionOfArity(2, value)) {
            String message = value.getClass().getName().concat(" cannot be cast to kotlin.jvm.functions.Function2");
            ClassCastException e = new ClassCastException(message);
            StackTraces.sanitize(e, DeviceUtils.class.getName());
            throw e;
        }
    }

    /**
     * DhcpInfo.gateway packs the IPv4 address with the first octet in the lowest byte, so
     * 0x0101A8C0 prints as 192.168.1.1. A zero gateway, a missing WifiManager or DhcpInfo, or any
     * exception gives null.
     */
    public static String getGatewayAddress(Context context) {
        try {
            Object systemService = context.getApplicationContext().getSystemService("wifi");
            WifiManager manager;
            if (systemService instanceof WifiManager) {
                manager = (WifiManager) systemService;
            } else {
                manager = null;
            }
            DhcpInfo dhcpInfo;
            int gateway;
            if (manager != null && (dhcpInfo = manager.getDhcpInfo()) != null) {
                gateway = dhcpInfo.gateway;
            } else {
                gateway = 0;
            }
            if (gateway != 0) {
                // >> is an arithmetic shift, but every octet is masked with 0xff, so a gateway
                // stored as a negative int still prints correctly.
                return (gateway & 0xff) + "." + (gateway >> 8 & 0xff) + "." + (gateway >> 16 & 0xff) + "."
                        + (gateway >> 24 & 0xff);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Maps a Java class name to its Kotlin name, or null. The switch selects on String.hashCode,
     * and each case rechecks with equals, so a different name with the same hash still gets null.
     * Primitives and their boxes share a result: int and java.lang.Integer both give kotlin.Int. A
     * new entry needs a case label equal to the exact hashCode of its name.
     */
    public static String mapJavaToKotlinClassName(String className) {
        switch (className.hashCode()) {
            case -2061550653:
                return !className.equals("kotlin.jvm.internal.DoubleCompanionObject") ? null : "kotlin.Double.Companion";
            case -2056817302:
                return !className.equals("java.lang.Integer") ? null : "kotlin.Int";
            case -2034166429:
                return !className.equals("java.lang.Cloneable") ? null : "kotlin.Cloneable";
            case -1979556166:
                return !className.equals("java.lang.annotation.Annotation") ? null : "kotlin.Annotation";
            case -1811142716:
                return !className.equals("kotlin.jvm.functions.Function10") ? null : "kotlin.Function10";
            case -1811142715:
                return !className.equals("kotlin.jvm.functions.Function11") ? null : "kotlin.Function11";
            case -1811142714:
                return !className.equals("kotlin.jvm.functions.Function12") ? null : "kotlin.Function12";
            case -1811142713:
                return !className.equals("kotlin.jvm.functions.Function13") ? null : "kotlin.Function13";
            case -1811142712:
                return !className.equals("kotlin.jvm.functions.Function14") ? null : "kotlin.Function14";
            case -1811142711:
                return !className.equals("kotlin.jvm.functions.Function15") ? null : "kotlin.Function15";
            case -1811142710:
                return !className.equals("kotlin.jvm.functions.Function16") ? null : "kotlin.Function16";
            case -1811142709:
                return !className.equals("kotlin.jvm.functions.Function17") ? null : "kotlin.Function17";
            case -1811142708:
                return !className.equals("kotlin.jvm.functions.Function18") ? null : "kotlin.Function18";
            case -1811142707:
                return !className.equals("kotlin.jvm.functions.Function19") ? null : "kotlin.Function19";
            case -1811142685:
                return !className.equals("kotlin.jvm.functions.Function20") ? null : "kotlin.Function20";
            case -1811142684:
                return !className.equals("kotlin.jvm.functions.Function21") ? null : "kotlin.Function21";
            case -1811142683:
                return !className.equals("kotlin.jvm.functions.Function22") ? null : "kotlin.Function22";
            case -1571515090:
                return !className.equals("java.lang.Comparable") ? null : "kotlin.Comparable";
            case -1383349348:
                return !className.equals("java.util.Map") ? null : "kotlin.collections.Map";
            case -1383343454:
                return !className.equals("java.util.Set") ? null : "kotlin.collections.Set";
            case -1325958191:
                return !className.equals("double") ? null : "kotlin.Double";
            case -1182275604:
                return !className.equals("kotlin.jvm.internal.ByteCompanionObject") ? null : "kotlin.Byte.Companion";
            case -1062240117:
                return !className.equals("java.lang.CharSequence") ? null : "kotlin.CharSequence";
            case -688322466:
                return !className.equals("java.util.Collection") ? null : "kotlin.collections.Collection";
            case -527879800:
                return !className.equals("java.lang.Float") ? null : "kotlin.Float";
            case -515992664:
                return !className.equals("java.lang.Short") ? null : "kotlin.Short";
            case -246476834:
                return !className.equals("kotlin.jvm.internal.CharCompanionObject") ? null : "kotlin.Char.Companion";
            case -207262728:
                return !className.equals("kotlin.jvm.internal.LongCompanionObject") ? null : "kotlin.Long.Companion";
            case -165139126:
                return !className.equals("java.util.Map$Entry") ? null : "kotlin.collections.Map.Entry";
            case 104431:
                return !className.equals("int") ? null : "kotlin.Int";
            case 3039496:
                return !className.equals("byte") ? null : "kotlin.Byte";
            case 3052374:
                return !className.equals("char") ? null : "kotlin.Char";
            case 3327612:
                return !className.equals("long") ? null : "kotlin.Long";
            case 64711720:
                return !className.equals("boolean") ? null : "kotlin.Boolean";
            case 65821278:
                return !className.equals("java.util.List") ? null : "kotlin.collections.List";
            case 77230534:
                return !className.equals("kotlin.jvm.internal.ShortCompanionObject") ? null : "kotlin.Short.Companion";
            case 80123371:
                return !className.equals("kotlin.jvm.functions.Function0") ? null : "kotlin.Function0";
            case 80123372:
                return !className.equals("kotlin.jvm.functions.Function1") ? null : "kotlin.Function1";
            case 80123373:
                return !className.equals("kotlin.jvm.functions.Function2") ? null : "kotlin.Function2";
            case 80123374:
                return !className.equals("kotlin.jvm.functions.Function3") ? null : "kotlin.Function3";
            case 80123375:
                return !className.equals("kotlin.jvm.functions.Function4") ? null : "kotlin.Function4";
            case 80123376:
                return !className.equals("kotlin.jvm.functions.Function5") ? null : "kotlin.Function5";
            case 80123377:
                return !className.equals("kotlin.jvm.functions.Function6") ? null : "kotlin.Function6";
            case 80123378:
                return !className.equals("kotlin.jvm.functions.Function7") ? null : "kotlin.Function7";
            case 80123379:
                return !className.equals("kotlin.jvm.functions.Function8") ? null : "kotlin.Function8";
            case 80123380:
                return !className.equals("kotlin.jvm.functions.Function9") ? null : "kotlin.Function9";
            case 97526364:
                return !className.equals("float") ? null : "kotlin.Float";
            case 109413500:
                return !className.equals("short") ? null : "kotlin.Short";
            case 155276373:
                return !className.equals("java.lang.Character") ? null : "kotlin.Char";
            case 226173651:
                return !className.equals("kotlin.jvm.internal.EnumCompanionObject") ? null : "kotlin.Enum.Companion";
            case 344809556:
                return !className.equals("java.lang.Boolean") ? null : "kotlin.Boolean";
            case 398507100:
                return !className.equals("java.lang.Byte") ? null : "kotlin.Byte";
            case 398585941:
                return !className.equals("java.lang.Enum") ? null : "kotlin.Enum";
            case 398795216:
                return !className.equals("java.lang.Long") ? null : "kotlin.Long";
            case 482629606:
                return !className.equals("kotlin.jvm.internal.FloatCompanionObject") ? null : "kotlin.Float.Companion";
            case 499831342:
                return !className.equals("java.util.Iterator") ? null : "kotlin.collections.Iterator";
            case 577341676:
                return !className.equals("java.util.ListIterator") ? null : "kotlin.collections.ListIterator";
            case 599019395:
                return !className.equals("kotlin.jvm.internal.StringCompanionObject") ? null : "kotlin.String.Companion";
            case 761287205:
                return !className.equals("java.lang.Double") ? null : "kotlin.Double";
            case 1052881309:
                return !className.equals("java.lang.Number") ? null : "kotlin.Number";
            case 1063877011:
                return !className.equals("java.lang.Object") ? null : "kotlin.Any";
            case 1195259493:
                return !className.equals("java.lang.String") ? null : "kotlin.String";
            case 1275614662:
                return !className.equals("java.lang.Iterable") ? null : "kotlin.collections.Iterable";
            case 1383693018:
                return !className.equals("kotlin.jvm.internal.BooleanCompanionObject") ? null : "kotlin.Boolean.Companion";
            case 1630335596:
                return !className.equals("java.lang.Throwable") ? null : "kotlin.Throwable";
            case 1877171123:
                return !className.equals("kotlin.jvm.internal.IntCompanionObject") ? null : "kotlin.Int.Companion";
            // Any name not listed, such as java.util.HashMap, returns null.
            default:
                return null;
        }
    }

    /**
     * Poly1305 one-time authenticator. Key bytes 0..15 become the clamped multiplier r and bytes
     * 16..31 the addend s. For each block, h = (h + block)·r mod 2^130−5, and the 16-byte
     * little-endian tag is (h + s) mod 2^128. Arithmetic uses five 26-bit limbs in longs, with
     * products well below 2^63. Empty input skips the loop and returns s itself. A key of any
     * other length goes to Failures.illegalArgument, and null is returned if that call returns.
     */
    public static byte[] poly1305Mac(byte[] key, byte[] input) {
        if (key.length != 32) {
            Failures.illegalArgument("The key length in bytes must be 32.");
            return null;
        }
        // clamped r in 26-bit limbs
        long r0 = readIntLE(key, 0) & 0x3ffffffL;
        // Each limb starts 26 bits after the previous one: byte 3 >> 2, byte 6 >> 4, byte 9 >> 6
        // and byte 12 >> 8 land at bits 26, 52, 78 and 104. The masks also clear the bits the
        // clamp requires.
        long r1 = readIntLE(key, 3) >> 2 & 0x3ffff03L;
        long r2 = readIntLE(key, 6) >> 4 & 0x3ffc0ffL;
        long r3 = readIntLE(key, 9) >> 6 & 0x3f03fffL;
        long r4 = readIntLE(key, 12) >> 8 & 0xfffffL;
        // s_i = 5·r_i folds in the parts of the product that pass 2^130, since 2^130 ≡ 5 modulo p
        // = 2^130 − 5.
        long s1 = r1 * 5L;
        long s2 = r2 * 5L;
        long s3 = r3 * 5L;
        long s4 = r4 * 5L;
        // A single 17-byte scratch block is reused for every chunk: 16 message bytes plus the
        // appended 1 byte.
        byte[] block = new byte[17];

        long h1 = 0L;
        long h2 = 0L;
        long h3 = 0L;
        long h4 = 0L;
        long h0 = 0L;
        int offset = 0;
        while (offset < input.length) {
            // Each chunk is up to 16 bytes followed by a 1 byte. A shorter last chunk is
            // zero-filled after that 1, so bytes from the previous chunk cannot leak in. A 5-byte
            // tail gives data in 0..4, a 1 at 5 and zeros in 6..16. A full chunk sets block[16] =
            // 1, which limb 4 adds at bit 24 + 104, that is 2^128.
            int blockLength = Math.min(16, input.length - offset);
            System.arraycopy(input, offset, block, 0, blockLength);
            block[blockLength] = 1;
            if (blockLength != 16) {
                blockLength++;
                Arrays.fill(block, blockLength, 17, (byte) 0);
            }
            // Adds the block to h, split into the same five limbs. The parts above 26 bits left in
            // h from the previous round are absorbed by the carries below.
            long t0 = h0 + (readIntLE(block, 0) & 0x3ffffffL);
            long t1 = h1 + (readIntLE(block, 3) >> 2 & 0x3ffffffL);
            long t2 = h2 + (readIntLE(block, 6) >> 4 & 0x3ffffffL);
            long t3 = h3 + (readIntLE(block, 9) >> 6 & 0x3ffffffL);
            long t4 = h4 + (readIntLE(block, 12) >> 8 & 0x3ffffffL | block[16] << 24);
            // Schoolbook product h·r modulo p, where terms that land at 2^130 or beyond use s
            // instead of r. Each d passes its bits above 26 to the next. The top carry re-enters
            // limb 0 multiplied by 5, and one more carry moves into h1, so h stays only partly
            // reduced between blocks.
            long d0 = t4 * s1 + (t3 * s2 + (t2 * s3 + (t1 * s4 + t0 * r0)));
            long d1 = t4 * s2 + (t3 * s3 + (t2 * s4 + (t1 * r0 + t0 * r1))) + (d0 >> 26);
            long d2 = t4 * s3 + (t3 * s4 + (t2 * r0 + (t1 * r1 + t0 * r2))) + (d1 >> 26);
            long d3 = t4 * s4 + (t3 * r0 + (t2 * r1 + (t1 * r2 + t0 * r3))) + (d2 >> 26);
            long d4 = t4 * r0 + (t3 * r1 + (t2 * r2 + (t1 * r3 + t0 * r4))) + (d3 >> 26);
            h4 = d4 & 0x3ffffffL;
            long carry = (d4 >> 26) * 5L + (d0 & 0x3ffffffL);
            offset += 16;
            h2 = d2 & 0x3ffffffL;
            h3 = d3 & 0x3ffffffL;
            h0 = carry & 0x3ffffffL;
            h1 = (d1 & 0x3ffffffL) + (carry >> 26);
        }

        // Finishing step: carries are propagated fully so each limb fits in 26 bits, and the top
        // overflow is folded back in multiplied by 5.
        long c2 = h2 + (h1 >> 26);
        long f2 = c2 & 0x3ffffffL;
        long c3 = h3 + (c2 >> 26);
        long f3 = c3 & 0x3ffffffL;
        long c4 = h4 + (c3 >> 26);
        long f4 = c4 & 0x3ffffffL;
        long c0 = (c4 >> 26) * 5L + h0;
        long f0 = c0 & 0x3ffffffL;
        long f1 = (h1 & 0x3ffffffL) + (c0 >> 26);
        // compute h + -p and select h or h - p in constant time
        long g0 = f0 + 5L;
        long g1 = f1 + (g0 >> 26);
        long g2 = f2 + (g1 >> 26);
        long g3 = f3 + (g2 >> 26);
        // Subtracting 2^26 from the top limb removes 2^130. g4 is negative exactly when h < p;
        // keepF = g4 >> 63 is then all ones and selects f, otherwise it is all zeros and selects
        // g.
        long g4 = f4 + (g3 >> 26) - 67108864L;
        long keepF = g4 >> 63;
        long keepG = ~keepF;
        long w1 = f1 & keepF | g1 & 0x3ffffffL & keepG;
        long w2 = f2 & keepF | g2 & 0x3ffffffL & keepG;
        long w3 = f3 & keepF | g3 & 0x3ffffffL & keepG;
        // Repacks the 26-bit limbs into four 32-bit words and adds s word by word, carrying with
        // >> 32. The carry out of out3 is masked off, which gives the sum mod 2^128.
        long out0 = readIntLE(key, 16) + ((f0 & keepF | g0 & 0x3ffffffL & keepG | w1 << 26) & 0xffffffffL);
        long out1 = readIntLE(key, 20) + ((w1 >> 6 | w2 << 20) & 0xffffffffL) + (out0 >> 32);
        long out2 = readIntLE(key, 24) + ((w2 >> 12 | w3 << 14) & 0xffffffffL) + (out1 >> 32);
        long out3 = readIntLE(key, 28) + ((w3 >> 18 | (f4 & keepF | g4 & keepG) << 8) & 0xffffffffL) + (out2 >> 32)
                & 0xffffffffL;

        byte[] tag = new byte[16];
        writeIntLE(tag, out0 & 0xffffffffL, 0);
        writeIntLE(tag, out1 & 0xffffffffL, 4);
        writeIntLE(tag, out2 & 0xffffffffL, 8);
        writeIntLE(tag, out3, 12);
        return tag;
    }

    /**
     * Copies a raw resource into file through copyToFile and always closes the resource stream,
     * ignoring close errors; the result is copyToFile's. An unknown resourceId makes
     * openRawResource throw, and that is not caught here.
     */
    public static boolean copyResourceToFile(File file, Resources resources, int resourceId) {
        InputStream stream = null;
        try {
            stream = resources.openRawResource(resourceId);
            return copyToFile(file, stream);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Overwrites file with the stream's remaining bytes in 1 KB chunks. It returns true on success
     * and false after logging any IOException. Disk writes are allowed under StrictMode for this
     * thread only for the duration of the copy, and the previous policy is restored in finally.
     * The input stream is not closed here; the caller owns it.
     */
    public static boolean copyToFile(File file, InputStream stream) {
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskWrites();
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = stream.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil",
                    "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }
            StrictMode.setThreadPolicy(policy);
        }
    }

    /**
     * Builds a continuation that will run block with receiver and complete into completion,
     * without going through an interceptor. A BaseSuspendImpl creates its own continuation through
     * create(completion). Otherwise the wrapper depends on the completion's context: the
     * restricted variant for EmptyContext, and the general one carrying that context for anything
     * else.
     */
    public static Resumable createUnintercepted(Func2 block, ResumableCall receiver, ResumableCall completion) {
        if (block instanceof BaseSuspendImpl) {
            return ((BaseSuspendImpl) block).create(completion);
        }
        CallContext context = completion.context;
        if (context == EmptyContext.INSTANCE) {
            return new RestrictedStartCall(block, completion, receiver);
        }
        return new StartCall(completion, context, block, receiver);
    }

    /**
     * On API 28 and up, this simply calls superDispatchKeyEvent. Older versions replay what
     * Activity and Dialog do themselves, using reflection for the action-bar menu hook and for the
     * dialog's key listener. For other callbacks, the view's pre-hierarchy listeners are tried
     * first, then the dispatcher. A null dispatcher gives false.
     */
    public static boolean dispatchKeyEvent(KeyEventDispatcher dispatcher, View view, Window.Callback callback, KeyEvent event) {
        boolean handled = false;
        if (dispatcher != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return dispatcher.superDispatchKeyEvent(event);
            }
            boolean isActivity = callback instanceof Activity;
            // result starts true. When the window or a pre-hierarchy listener consumes the event,
            // the method reports it as handled; only the final KeyEvent.dispatch can set result to
            // false.
            boolean result = true;
            if (isActivity) {
                Activity activity = (Activity) callback;
                // onUserInteraction is called before the key reaches the action bar or the window.
                activity.onUserInteraction();
                Window window = activity.getWindow();
                // With an action bar, the menu key goes to the action bar's onMenuKeyEvent when
                // that method exists.
                if (window.hasFeature(Window.FEATURE_ACTION_BAR)) {
                    ActionBar actionBar = activity.getActionBar();
                    if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && actionBar != null) {
                        if (!actionBarMenuMethodFetched) {
                            try {
                                // The method is looked up on the class of the first ActionBar seen
                                // and then reused for every later action bar.
                                DeviceUtils.actionBarMenuMethod = actionBar.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
                            } catch (NoSuchMethodException e) {
                            }
                            actionBarMenuMethodFetched = true;
                        }
                        Method menuMethod = DeviceUtils.actionBarMenuMethod;
                        if (menuMethod != null) {
                            try {
                                // A null return or a reflective failure counts as not handled, so
                                // the event continues to the window.
                                Object value = menuMethod.invoke(actionBar, event);
                                if (value != null) {
                                    handled = (Boolean) value;
                                }
                            } catch (IllegalAccessException | InvocationTargetException e) {
                            }
                        }
                        if (handled) {
                            return result;
                        }
                    }
                }
                if (!window.superDispatchKeyEvent(event)) {
                    View decorView = window.getDecorView();
                    // If neither the window nor the decor view's pre-hierarchy listeners consume
                    // the event, KeyEvent.dispatch delivers it to the activity's own key
                    // callbacks. It uses the decor view's dispatcher state to track key sequences.
                    if (!ViewKeyHelper.dispatchBeforeHierarchy(decorView, event)) {
                        result = event.dispatch(activity, decorView != null ? decorView.getKeyDispatcherState() : null,
                                activity);
                    }
                }
                return result;
            }
            if (callback instanceof Dialog) {
                Dialog dialog = (Dialog) callback;
                if (!dialogKeyListenerFieldFetched) {
                    try {
                        (DeviceUtils.dialogKeyListenerField = Dialog.class.getDeclaredField("mOnKeyListener")).setAccessible(true);
                    } catch (NoSuchFieldException e) {
                    }
                    dialogKeyListenerFieldFetched = true;
                }
                Field listenerField = DeviceUtils.dialogKeyListenerField;
                DialogInterface.OnKeyListener listener;
                if (listenerField != null) {
                    try {
                        // The private listener field is read reflectively. A non-null listener
                        // that returns true consumes the event before the window sees it.
                        listener = (DialogInterface.OnKeyListener) listenerField.get(dialog);
                    } catch (IllegalAccessException e) {
                        listener = null;
                    }
                } else {
                    listener = null;
                }
                if (listener == null || !listener.onKey(dialog, event.getKeyCode(), event)) {
                    Window window = dialog.getWindow();
                    if (!window.superDispatchKeyEvent(event)) {
                        View decorView = window.getDecorView();
                        if (!ViewKeyHelper.dispatchBeforeHierarchy(decorView, event)) {
                            result = event.dispatch(dialog, decorView != null ? decorView.getKeyDispatcherState() : null,
                                    dialog);
                        }
                    }
                }
                return result;
            }
            // For any other callback, the view's pre-hierarchy listeners get the first chance and
            // the dispatcher's superDispatchKeyEvent the second.
            if (view != null && ViewKeyHelper.dispatchBeforeHierarchy(view, event) || dispatcher.superDispatchKeyEvent(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Explains why no SSID is available as a short label, checking in order. Not being device
     * owner gives bez správcu. A denied fine-location permission gives bez oprávnenia. Location
     * switched off, or the location check throwing, gives vypnutá poloha. When all three checks
     * pass, an em dash is returned. The policy-manager calls are not guarded, so their exceptions
     * reach the caller.
     */
    public static String getSsidUnavailableReason(Context context) {
        Object systemService = context.getSystemService("device_policy");
        boolean isPolicyManager = systemService instanceof DevicePolicyManager;
        LocationManager locationManager = null;
        DevicePolicyManager policyManager;
        if (isPolicyManager) {
            policyManager = (DevicePolicyManager) systemService;
        } else {
            policyManager = null;
        }
        if (policyManager != null && policyManager.isDeviceOwnerApp(context.getPackageName())) {
            if (context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                try {
                    Object locationService = context.getSystemService("location");
                    if (locationService instanceof LocationManager) {
                        locationManager = (LocationManager) locationService;
                    }
                    if (locationManager != null && locationManager.isLocationEnabled()) {
                        return "\u2014";
                    }
                } catch (Exception e) {
                }
                return "vypnut\u00e1 poloha";
            }
            return "bez opr\u00e1vnenia";
        }
        return "bez spr\u00e1vcu";
    }

    /**
     * Converts each key entry into a KeyInfoEntry and checks that the keyset's primary key ID
     * appears among them. Status ordinals 1, 2 and 3 map to ENABLED, DISABLED and DESTROYED; any
     * other ordinal goes to Failures.illegalState and the method returns early. A missing primary
     * ID is wrapped into an IllegalStateException. With no primary set, the check is skipped, so
     * an empty keyset passes.
     */
    public static void validateKeysetInfo(KeysetData keyset) {
        ArrayList<KeyInfoEntry> list = new ArrayList<>();
        AnnotationSet annotations = AnnotationSet.EMPTY;
        Iterator iterator = keyset.entries.values().iterator();
        while (iterator.hasNext()) {
            for (KeyEntry entry : (List<KeyEntry>) iterator.next()) {
                int ordinal = entry.status.ordinal();
                Token status;
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            Failures.illegalState("Unknown key status");
                            return;
                        }
                        status = Token.DESTROYED;
                    } else {
                        status = Token.DISABLED;
                    }
                } else {
                    status = Token.ENABLED;
                }
                int keyId = entry.keyId;
                String typeUrl = entry.typeUrl;
                // Strips the 34-character prefix type.googleapis.com/google.crypto., so a URL
                // ending in google.crypto.example.SomeKey becomes example.SomeKey. Other URLs stay
                // whole.
                if (typeUrl.startsWith("type.googleapis.com/google.crypto.")) {
                    typeUrl = typeUrl.substring(34);
                }
                String prefixType = entry.outputPrefixType.name();
                list.add(new KeyInfoEntry(status, keyId, typeUrl, prefixType));
            }
        }
        KeyEntry primary = keyset.primary;
        Integer primaryId;
        if (primary != null) {
            primaryId = primary.keyId;
        } else {
            primaryId = null;
        }
        try {
            if (primaryId != null) {
                int id = primaryId;
                int size = list.size();
                int index = 0;
                KeyInfoEntry candidate;
                // A linear scan by key ID in which the first match wins; duplicate IDs are not
                // rejected.
                do {
                    if (index >= size) {
                        throw new GeneralSecurityException("primary key ID is not present in entries");
                    }
                    candidate = list.get(index);
                    index++;
                } while (candidate.id != id);
            }
            Collections.unmodifiableList(list);
            return;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads layout attributes from the styled AttributeSet by index into RecyclerStyleable.ATTRS,
     * so indices 0, 9, 10 and 11 must match that array's order. Defaults when absent are
     * orientation 1, span count 1, no reverse layout and no stack from end. The TypedArray is
     * recycled before returning and must not be used afterwards.
     */
    public static LayoutProperties getLayoutProperties(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LayoutProperties properties = new LayoutProperties();
        TypedArray array = context.obtainStyledAttributes(attrs, RecyclerStyleable.ATTRS, defStyleAttr, defStyleRes);
        properties.orientation = array.getInt(0, 1);
        properties.spanCount = array.getInt(10, 1);
        properties.reverseLayout = array.getBoolean(9, false);
        properties.stackFromEnd = array.getBoolean(11, false);
        array.recycle();
        return properties;
    }

    /**
     * Creates a new empty file in the cache directory. Its name is built by Concat.withInt from
     * .font, the process ID, the thread ID and an attempt number from 0 to 99. createNewFile
     * returns false when the name already exists, so the next number is tried. Null is returned
     * when there is no cache directory or all 100 attempts fail.
     */
    public static File getTempFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, Concat.withInt(prefix, i));
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
            }
        }
        return null;
    }

    /**
     * Every handler in ExceptionHandlers.HANDLERS sees the exception. A handler that throws is
     * reported to the thread's uncaught-exception handler, wrapped with the original as suppressed
     * unless it threw that same object, and the loop moves on. Finally, a
     * ContextDiagnosticException for the context is attached as suppressed, and the original goes
     * to the uncaught-exception handler.
     */
    public static final void handleCoroutineException(CallContext context, Throwable exception) {
        for (ExceptionHandler handler : ExceptionHandlers.HANDLERS) {
            try {
                handler.handleException(exception);
            } catch (Throwable handlerError) {
                Throwable reported;
                if (exception == handlerError) {
                    reported = exception;
                } else {
                    reported = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
                    addSuppressedCompat(reported, exception);
                }
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, reported);
            }
        }
        try {
            addSuppressedCompat(exception, new ContextDiagnosticException(context));
        } catch (Throwable ignored) {
        }
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }

    /**
     * Returns the gray ARGB for a CIELAB lightness with a* = b* = 0. Below 1 gives black and above
     * 99 gives white. Otherwise fy = (L*+16)/116 is inverted per axis, cubing above the 0.008856
     * threshold and using the linear 903.2963 branch below it, then scaled by d65WhitePoint. L* =
     * 50 gives fy 0.56897 and cube 0.18419, so XYZ ≈ 17.51, 18.42, 20.05, which is passed to
     * ColorMath.argbFromXyz.
     */
    public static int argbFromLstar(float lstar) {
        if (lstar < 1.0f) {
            return Color.BLACK;
        }
        if (lstar > 99.0f) {
            return Color.WHITE;
        }
        float fy = (lstar + 16.0f) / 116.0f;
        float y = lstar > 8.0f ? fy * fy * fy : lstar / 903.2963f;
        float cube = fy * fy * fy;
        boolean aboveEpsilon = cube > 0.008856452f;
        float x = aboveEpsilon ? cube : (fy * 116.0f - 16.0f) / 903.2963f;
        float z = !aboveEpsilon ? (fy * 116.0f - 16.0f) / 903.2963f : cube;
        float[] whitePoint = DeviceUtils.d65WhitePoint;
        return ColorMath.argbFromXyz(x * whitePoint[0], y * whitePoint[1], z * whitePoint[2]);
    }

    /**
     * Returns the first IPv4 address of any up, non-loopback interface, in the order the platform
     * lists interfaces and their addresses; IPv6 addresses are skipped. Null is returned when no
     * such address exists or any step throws, including when no interfaces can be listed.
     */
    public static String getIpv4Address() {
        String address = null;
        try {
            ArrayList interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            ArrayList activeInterfaces = new ArrayList<>();
            int interfaceCount = interfaces.size();
            int interfaceIndex = 0;
            while (interfaceIndex < interfaceCount) {
                Object item = interfaces.get(interfaceIndex);
                interfaceIndex++;
                NetworkInterface networkInterface = (NetworkInterface) item;
                if (networkInterface.isUp() && !networkInterface.isLoopback()) {
                    activeInterfaces.add(item);
                }
            }
            ArrayList addresses = new ArrayList<>();
            int activeCount = activeInterfaces.size();
            int activeIndex = 0;
            while (activeIndex < activeCount) {
                Object item = activeInterfaces.get(activeIndex);
                activeIndex++;
                addresses.addAll(Collections.list(((NetworkInterface) item).getInetAddresses()));
            }
            ArrayList ipv4Addresses = new ArrayList<>();
            int addressCount = addresses.size();
            int addressIndex = 0;
            while (addressIndex < addressCount) {
                Object item = addresses.get(addressIndex);
                addressIndex++;
                if (item instanceof Inet4Address) {
                    ipv4Addresses.add(item);
                }
            }
            Inet4Address first = (Inet4Address) (ipv4Addresses.isEmpty() ? null : ipv4Addresses.get(0));
            if (first != null) {
                address = first.getHostAddress();
            }
        } catch (Exception e) {
        }
        return address;
    }

    /**
     * A value counts only if it is a FunctionMarker. Its arity comes from getArity when it is a
     * FunctionWithArity, otherwise 0, 1 or 2 for Func0, Func1 or Func2, otherwise -1, which
     * matches no arity of 0 or above. The type tests run in that order, so getArity takes
     * precedence over the Func interfaces.
     */
    public static boolean isFunctionOfArity(int arity, Object value) {
        return value instanceof FunctionMarker && (value instanceof FunctionWithArity ? ((FunctionWithArity) value).getArity()
                : value instanceof Func0 ? 0 : value instanceof Func1 ? 1 : value instanceof Func2 ? 2 : -1) == arity;
    }

    /**
     * True only when the active network advertises the internet capability. That does not mean
     * the connection was validated. Any failure, including a missing service, gives false.
     */
    public static boolean hasInternet(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
            Network activeNetwork = manager.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(activeNetwork);
                if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Empty hooks: start and stop events are ignored unless a subclass overrides them.
     */
    @Override
    public void onStarted() {
    }

    @Override
    public void onStopped() {
    }

    /**
     * By default there is no result for any activity or intent; null is returned.
     */
    public KioskSettings handleIntent(HostActivity activity, Intent input) {
        return null;
    }

    public abstract void onError(Throwable error);

    public abstract void onEvent(StateEvent event);

    public abstract Object onActivityResult(int resultCode, Intent data);

    public abstract Intent createIntent(HostActivity activity, Intent input);

    /**
     * The int argument is ignored, so this builds the same empty instance as the no-argument
     * constructor.
     */
    public DeviceUtils(int tag) {
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable, checked or not, propagates as
        // it is. The RuntimeException return type lets callers write throw rethrow(e), so the
        // statement is known to end the method.
        throw (T) thrown;
    }
}
