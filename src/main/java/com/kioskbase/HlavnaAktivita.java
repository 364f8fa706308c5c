/*
 * Hosts the kiosk's main screen: a WebView built in onCreate shows the configured URL in the
 * layout's container, while the main-thread handler drives a 30 s poll, a daily update check and
 * the screen-saver timer, each run as a KioskTask. Without a saved token, onCreate only posts
 * ActionTask 1 and loads nothing, and onResume skips the poll. onResume and loss of focus tie into
 * the kiosk hold, which holdKiosk enters and releaseKiosk leaves through the lock task or, as
 * device owner, a persistent HOME choice. While kioskDeadline is nonzero, neither onResume nor
 * loss of focus re-enters the hold. User input stamps lastInteractionTime, which restartSaver
 * counts from, and the sensors or any input bring the screen back from dimmedScreen or blackScreen
 * through wakeScreen.
 */
package com.kioskbase;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ActionTask;
import unnamed.KioskSettings;
import unnamed.KioskTask;
import unnamed.LazyService;
import unnamed.SecurePreferences;
import unnamed.StringUtils;
import unnamed.ThemeUtils;

/**
 * The main screen: the configured page in a WebView, the poll of Modulo every 30 s, the kiosk hold
 * and the screen saver. The numbered steps are KioskTask's actions.
 */
public final class HlavnaAktivita extends Activity {
    /**
     * The poll runnable starts a worker thread only when it flips this from false to true, so a 30
     * s tick that finds it still true starts no second poll.
     */
    public final AtomicBoolean pollRunning = new AtomicBoolean(false);
    /**
     * All delayed work is posted here: the poll, the update check, the saver and the kiosk tasks;
     * onDestroy drops every pending callback at once.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Its get() is cast to PowerManager in wakeScreen, and the sensor one to SensorManager
     * wherever sensors are registered or looked up.
     */
    public final LazyService powerManagerLazy = new LazyService(this, "power");
    public final LazyService sensorManagerLazy = new LazyService(this, "sensor");
    public KioskSettings settings;
    public HlavnaBinding binding;
    /** The kiosk flag last applied by ThemeUtils. */
    public Boolean appliedKioskMode;
    public volatile long lastContactTime;
    public volatile String publicIp;
    /** A screen left on purpose (settings, admin request, installer) or the lock task: no refocus. */
    public volatile boolean refocusPaused;
    /**
     * Zero means no timed release is pending; onResume and onWindowFocusChanged act on the kiosk
     * hold only while it is 0. DelayUnlockTask sets it to a wall-clock time from
     * System.currentTimeMillis().
     */
    public volatile long kioskDeadline;
    /**
     * The same URL again is skipped by loadConfiguredUrl, so calling it twice does not reload the
     * page.
     */
    public String lastUrl;
    /**
     * Keeps showRetry from stacking a second retry view over the first.
     */
    public boolean errorShown;
    // Screen saver state; its settings come from the poll's "nastavenia".
    public String screenMode = "stmavit";
    /**
     * Saver delay in milliseconds: 0 until a poll supplies "setric_po_s", and restartSaver
     * schedules nothing while it is 0 or less.
     */
    public long timeoutMillis;
    public String targetUrl;
    /**
     * BRIGHTNESS_OVERRIDE_NONE (-1) lets the window follow the system brightness; a poll's "jas"
     * replaces it.
     */
    public float normalBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
    public boolean sensorsEnabled;
    /**
     * The sensor listener and onUserInteraction wake the screen only while this is true, and
     * wakeScreen clears it; dimmedScreen and blackScreen do not set it themselves.
     */
    public boolean dimmed;
    public boolean adminRequested;
    public boolean saverWebViewSetUp;
    public String saverUrlShown;
    public long lastInteractionTime;
    public PowerManager.WakeLock wakeLock;
    public boolean sensorsRegistered;
    /**
     * NaN marks no previous accelerometer reading, so the first event after registerSensors only
     * records the axes and never counts as motion.
     */
    public float lastSensorX = Float.NaN;
    public float lastSensorY = Float.NaN;
    public float lastSensorZ = Float.NaN;
    /**
     * Last light or proximity value per sensor type; cleared when the sensors are unregistered, so
     * a new registration starts without a baseline.
     */
    private final HashMap<Integer, Float> lastReadings = new HashMap<>();
    private WebView content;
    /**
     * Taps counted inside the 3 s window that began at cornerStart, an elapsedRealtime value.
     */
    private int cornerTaps;
    private long cornerStart;

    /** Wakes on a reading that moved: the accelerometer's axes, the light or proximity value. */
    public final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            boolean moved;
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // The summed absolute change over the three axes (m/s²) must exceed 1.5: from (0,
                // 0, 9.8) to (1.0, 0.6, 9.8) gives 1.6, which counts as motion.
                moved = !Float.isNaN(lastSensorX) && Math.abs(values[0] - lastSensorX) + Math.abs(values[1] - lastSensorY)
                        + Math.abs(values[2] - lastSensorZ) > 1.5f;
                lastSensorX = values[0];
                lastSensorY = values[1];
                lastSensorZ = values[2];
            } else {
                // put returns the previous value for this sensor type, null on its first reading;
                // light must change by more than 20 lux, proximity by more than 0.5 cm.
                Float last = lastReadings.put(event.sensor.getType(), values[0]);
                moved = last != null && Math.abs(last - values[0]) > (event.sensor.getType() == Sensor.TYPE_LIGHT ? 20f : 0.5f);
            }
            // Baselines keep updating on every event, but motion acts only while the saver holds
            // the screen.
            if (moved && dimmed) {
                new KioskTask(HlavnaAktivita.this, 14).run();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Only restartSaver posts this, and it removes the pending one first, so at most one is
     * waiting.
     */
    private final Runnable saver = new KioskTask(this, 13);

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (pollRunning.compareAndSet(false, true)) {
                new Thread(new KioskTask(HlavnaAktivita.this, 0)).start();
            }
            // Reposts itself every 30 s whether or not a poll started, so the chain runs until
            // onDestroy clears the handler or onResume restarts it.
            mainHandler.postDelayed(this, 30000L);
        }
    };

    private final Runnable updateCheck = new Runnable() {
        @Override
        public void run() {
            new Thread(new KioskTask(HlavnaAktivita.this, 9)).start();
            // Runs once from onCreate and then every 24 h (86 400 000 ms), each time on a new
            // thread.
            mainHandler.postDelayed(this, 86400000L);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every activity and receiver here builds KioskSettings with these same arguments.
        this.settings = new KioskSettings(this, 22);
        this.binding = HlavnaBinding.inflate(getLayoutInflater());
        setContentView(this.binding.root);
        // Keeps the display on while this window is visible; wakeScreen adds the flag again after
        // the saver.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Shows this activity above the lock screen, so the kiosk stays visible after the device
        // locks.
        setShowWhenLocked(true);
        // The content WebView is made in code and added to the container; binding.webView is a
        // separate view, hidden by blackScreen and wakeScreen.
        this.content = new WebView(this);
        WebSettings webSettings = this.content.getSettings();
        // Scripts, DOM storage and media that start without a tap are all allowed for the content.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        this.content.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Called for the main frame only.
                showRetry();
            }
        });
        this.binding.container.addView(this.content);
        // Records the flag this window was set up with, before ThemeUtils applies it.
        this.appliedKioskMode = this.settings.isKioskMode();
        ThemeUtils.applyKioskMode(this);
        // Starts the idle clock at creation, so the first saver delay counts from launch.
        this.lastInteractionTime = SystemClock.elapsedRealtime();
        // Without a token nothing is loaded and no update check is scheduled; ActionTask 1 is
        // posted and runs after onCreate returns.
        if (StringUtils.isEmpty(this.settings.getToken())) {
            this.mainHandler.post(new ActionTask(this, 1, null));
            return;
        }
        loadConfiguredUrl();
        // Runs the update check now and schedules its daily repeat.
        this.updateCheck.run();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back in front, so a later loss of focus may be answered with refocusing again.
        this.refocusPaused = false;
        if (this.dimmed) {
            wakeScreen();
        }
        // Re-enters the hold on every resume unless a timed release is pending.
        if (this.settings.isKioskMode() && this.kioskDeadline == 0) {
            holdKiosk();
        }
        if (!StringUtils.isEmpty(this.settings.getToken())) {
            // Removing first keeps repeated resumes from starting parallel 30 s chains; run() then
            // polls at once.
            this.mainHandler.removeCallbacks(this.poll);
            this.poll.run();
        }
        // Counts from the last interaction before the pause, so the saver may fire at once if the
        // timeout passed meanwhile.
        restartSaver();
    }

    @Override
    protected void onDestroy() {
        // Wakes first, so brightness, sensors and any wake lock are released before the activity
        // goes.
        if (this.dimmed) {
            wakeScreen();
        }
        // A null token removes every callback and message, including the one DelayUnlockTask posts
        // under its class token.
        this.mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A dialog of this activity, such as the PIN prompt, also takes focus and so also
        // schedules KioskTask 3 after 500 ms.
        if (!hasFocus && this.settings.isKioskMode() && this.kioskDeadline == 0) {
            this.mainHandler.postDelayed(new KioskTask(this, 3), 500L);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Called for each key, touch or trackball event dispatched here; restartSaver counts from
        // this stamp, so the saver gets a full timeout.
        this.lastInteractionTime = SystemClock.elapsedRealtime();
        if (this.dimmed) {
            wakeScreen();
        } else {
            restartSaver();
        }
    }

    /** Five taps within 3 s in the top-left corner open the settings. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Raw pixels, not dp: the corner is 100 × 100 px at any screen density.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getX() < 100 && event.getY() < 100) {
            long now = SystemClock.elapsedRealtime();
            // The window runs from the first tap of a series: taps at 0, 1, 2, 2.5 and 2.9 s open
            // the settings, while a tap at 3.2 s starts a new count at 1.
            if (now - this.cornerStart > 3000L) {
                this.cornerStart = now;
                this.cornerTaps = 0;
            }
            if (++this.cornerTaps == 5) {
                this.cornerTaps = 0;
                openSettings();
            }
        }
        // The touch is always passed on, so corner taps also reach the page.
        return super.dispatchTouchEvent(event);
    }

    /** Loads the configured URL when it changed, with the token fragment only for allowed hosts. */
    public void loadConfiguredUrl() {
        String url = this.settings.getUrl();
        // A blank URL or the one already loaded does nothing; lastUrl is set before loading, so a
        // failed load is not retried here.
        if (StringUtils.isBlank(url) || url.equals(this.lastUrl)) {
            return;
        }
        this.lastUrl = url;
        String token = this.settings.getToken();
        // The token rides in the fragment, which is not sent in the HTTP request but can be read
        // by the page's scripts; other hosts, or no token, get the plain URL.
        this.content.loadUrl(this.settings.isHostAllowed(url) && !StringUtils.isBlank(token) ? url + "#kbtok=" + token : url);
    }

    private void showRetry() {
        if (this.errorShown) {
            return;
        }
        this.errorShown = true;
        // A full-screen black view laid over the content in the same container.
        TextView retry = new TextView(this);
        retry.setText("Obsah sa nepodarilo načítať — ťukni pre nový pokus");
        retry.setGravity(Gravity.CENTER);
        retry.setTextSize(22f);
        retry.setTextColor(Color.WHITE);
        retry.setBackgroundColor(Color.BLACK);
        // Tapping removes only this view and then runs KioskTask 8 on the UI thread; errorShown
        // stays as it is.
        retry.setOnClickListener(view -> {
            this.binding.container.removeView(view);
            new KioskTask(this, 8).run();
        });
        this.binding.container.addView(retry, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** Opens the settings screen, after the PIN when one is saved. */
    public void openSettings() {
        // The PIN's hash and salt are stored in the SecurePreferences behind settings, under
        // "pin_hash" and "pin_sol".
        SecurePreferences preferences = (SecurePreferences) this.settings.delegate;
        String hash = preferences.getString("pin_hash", "");
        // No saved hash means no PIN, and the settings open directly.
        if (StringUtils.isBlank(hash)) {
            startSettings();
            return;
        }
        EditText pin = new EditText(this);
        pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new AlertDialog.Builder(this)
                .setTitle("Zadaj PIN")
                .setView(pin)
                .setPositiveButton("OK", (dialog, which) -> {
                    // The typed PIN is hashed with the stored salt and compared as hex text; the
                    // dialog closes on OK either way, so after a wrong PIN another five corner
                    // taps are needed.
                    if (hash.equals(KioskSettings.sha256Hex(pin.getText().toString(), preferences.getString("pin_sol", "")))) {
                        startSettings();
                    } else {
                        Toast.makeText(this, "Nesprávny PIN", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Zrušiť", null)
                .show();
    }

    private void startSettings() {
        // Set before the start, so the focus loss the settings screen causes is not answered with
        // refocusing.
        this.refocusPaused = true;
        startActivity(new Intent(this, NastaveniaAktivita.class));
    }

    // Kiosk mode

    /**
     * Enters the hold that getLockMode() names: "launcher" is being the home app (as device owner
     * made the persistent HOME choice), any other mode pins the task (lock task).
     */
    private void holdKiosk() {
        boolean owner = isDeviceOwner();
        // Only the exact mode "launcher" takes the HOME route; any other value pins the task.
        if (this.settings.getLockMode().equals("launcher")) {
            // As device owner, the HOME intent is fixed to com.kioskbase.Domov so the system stops
            // asking which launcher to use; without ownership only KioskTask 6 is posted.
            if (owner) {
                IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.addCategory(Intent.CATEGORY_DEFAULT);
                getDevicePolicy().addPersistentPreferredActivity(getAdminComponent(), home,
                        new ComponentName(getPackageName(), "com.kioskbase.Domov"));
            }
            this.mainHandler.post(new KioskTask(this, 6));
            return;
        }
        if (owner) {
            // A whitelisted package enters full lock task from startLockTask without asking the
            // user; without it, startLockTask falls back to screen pinning, which asks for
            // confirmation.
            getDevicePolicy().setLockTaskPackages(getAdminComponent(), new String[]{getPackageName()});
        }
        // Starts only when no lock task is active, so repeated resumes do not call it again.
        if (getSystemService(ActivityManager.class).getLockTaskModeState() == ActivityManager.LOCK_TASK_MODE_NONE) {
            this.refocusPaused = true;
            startLockTask();
        }
    }

    /** Ends the kiosk hold: the lock task, and what device ownership set for it. */
    public void releaseKiosk() {
        // Any failure of stopLockTask is swallowed, so the device-owner cleanup below still runs.
        if (getSystemService(ActivityManager.class).getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE) {
            try {
                stopLockTask();
            } catch (Exception ignored) {
            }
        }
        // Undoes both holds whatever the lock mode: the persistent HOME choice and the lock-task
        // whitelist.
        if (isDeviceOwner()) {
            getDevicePolicy().clearPackagePersistentPreferredActivities(getAdminComponent(), getPackageName());
            getDevicePolicy().setLockTaskPackages(getAdminComponent(), new String[0]);
        }
    }

    /** Whether the default HOME activity is this app's. */
    public boolean isHomeApp() {
        // With MATCH_DEFAULT_ONLY and no default chosen, the system resolves to its chooser, whose
        // package is not this app's, so the result is false.
        ResolveInfo home = getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), PackageManager.MATCH_DEFAULT_ONLY);
        return home != null && home.activityInfo != null && getPackageName().equals(home.activityInfo.packageName);
    }

    public boolean isDeviceOwner() {
        return getDevicePolicy().isDeviceOwnerApp(getPackageName());
    }

    public DevicePolicyManager getDevicePolicy() {
        return (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
    }

    public ComponentName getAdminComponent() {
        // Every device-policy call here passes this receiver as the admin.
        return new ComponentName(this, SpravcaZariadenia.class);
    }

    // Screen saver

    /** (Re)schedules the saver for timeoutMillis after the last interaction; never when 0 or less. */
    public void restartSaver() {
        // Always removes the pending saver first, so each call moves the deadline instead of
        // adding a second one.
        this.mainHandler.removeCallbacks(this.saver);
        if (this.timeoutMillis > 0 && !this.dimmed) {
            // With a 60 000 ms timeout and the last touch 10 s ago, the saver is posted in 50 000
            // ms; 70 s ago gives a negative delay, clamped to 0, so it runs at once.
            this.mainHandler.postDelayed(this.saver,
                    Math.max(0L, this.lastInteractionTime + this.timeoutMillis - SystemClock.elapsedRealtime()));
        }
    }

    private void setBrightness(float brightness) {
        // Window-level override, from 0 to 1 or BRIGHTNESS_OVERRIDE_NONE for the system value; it
        // applies only while this window is in front.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.screenBrightness = brightness;
        getWindow().setAttributes(attributes);
    }

    /** Nearly off behind the black overlay (the saver when the screen cannot be locked). */
    public void dimmedScreen() {
        this.binding.overlay.setVisibility(View.VISIBLE);
        // Barely lit rather than off, with the overlay hiding the content.
        setBrightness(0.01f);
        if (this.sensorsEnabled) {
            registerSensors();
        }
    }

    /** Black and dark: for firmware where turning the screen off does not work. */
    public void blackScreen() {
        this.binding.overlay.setVisibility(View.VISIBLE);
        // The saver's WebView is hidden too, leaving the black overlay at zero brightness.
        this.binding.webView.setVisibility(View.GONE);
        setBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_OFF);
        if (this.sensorsEnabled) {
            registerSensors();
        }
    }

    /** Ends the saver: brightness, overlay, saver WebView, wake lock and sensors back as they were. */
    public void wakeScreen() {
        this.dimmed = false;
        this.binding.overlay.setVisibility(View.GONE);
        this.binding.webView.setVisibility(View.GONE);
        // Brightness returns to the system value, not to normalBrightness.
        setBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Unregisters only when registration found sensors; clearing lastReadings drops the light
        // and proximity baselines.
        if (this.sensorsRegistered) {
            ((SensorManager) this.sensorManagerLazy.get()).unregisterListener(this.sensorListener);
            this.sensorsRegistered = false;
            this.lastReadings.clear();
        }
        // A wake lock held for the saver is released and dropped, so the next saver starts with
        // none.
        if (this.wakeLock != null) {
            if (this.wakeLock.isHeld()) {
                this.wakeLock.release();
            }
            this.wakeLock = null;
        }
        PowerManager power = (PowerManager) this.powerManagerLazy.get();
        // The short wake lock is not kept in a field: its 5 s timeout releases it by itself.
        if (!power.isInteractive()) {
            // Turns the screen back on after lockNow.
            power.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "kioskbase:budenie").acquire(5000L);
        }
        // The idle clock restarts now, so the next saver waits a full timeout.
        this.lastInteractionTime = SystemClock.elapsedRealtime();
        restartSaver();
    }

    /** The proximity, light and motion sensors this device has. */
    public ArrayList<Sensor> findSensors() {
        ArrayList<Sensor> sensors = new ArrayList<>();
        // A type the device lacks returns null and is skipped, so the list can be empty.
        for (int type : new int[]{Sensor.TYPE_PROXIMITY, Sensor.TYPE_LIGHT, Sensor.TYPE_ACCELEROMETER}) {
            Sensor sensor = ((SensorManager) this.sensorManagerLazy.get()).getDefaultSensor(type);
            if (sensor != null) {
                sensors.add(sensor);
            }
        }
        return sensors;
    }

    public void registerSensors() {
        // Guard against registering the listener twice for the same sensors.
        if (this.sensorsRegistered) {
            return;
        }
        // A fresh accelerometer baseline, so motion is judged only from readings after
        // registration.
        this.lastSensorX = Float.NaN;
        this.lastSensorY = Float.NaN;
        this.lastSensorZ = Float.NaN;
        ArrayList<Sensor> sensors = findSensors();
        for (Sensor sensor : sensors) {
            ((SensorManager) this.sensorManagerLazy.get()).registerListener(this.sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // False when the device has none of the three sensors; wakeScreen then has nothing to
        // unregister, and a later call tries again.
        this.sensorsRegistered = !sensors.isEmpty();
    }
}
