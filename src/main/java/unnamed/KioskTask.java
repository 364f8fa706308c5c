/*
 * Runs one of several kiosk jobs for the main activity, chosen by the integer action code given at
 * construction. Actions post further instances of this class to the UI thread or the main handler,
 * so some form chains, such as 0 to 2, 4 and 5, 4 to 1, and 8 to 10 to 11. Action 0 handles one
 * server poll: it stores contact time and public IP, applies settings, may run a command, and
 * clears the activity's pollRunning flag on every exit. Actions 0, 9, 10 and 12 do their main work
 * on the calling thread and hand UI changes back through runOnUiThread. Shared activity flags such
 * as refocusPaused, dimmed and lastUrl link the actions.
 */
package unnamed;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.kioskbase.HlavnaAktivita;
import com.kioskbase.R;

import java.util.ArrayList;

import org.json.JSONObject;

public final class KioskTask implements Runnable {
    /**
     * Selects the branch in run; any code other than 0 to 13 falls to the default branch, which
     * wakes the screen.
     */
    public final int action;
    public final HlavnaAktivita activity;

    public KioskTask(HlavnaAktivita activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // pollRunning is cleared on every way out of the poll, including the early return
                // and thrown errors.
                try {
                    // A null reply leaves contact time, IP and settings unchanged and runs no
                    // command, but the cookie backup check, kiosk-mode sync and action task below
                    // still run, with a null JSON.
                    JSONObject json = StreamUtils.pollServer(activity);
                    if (json != null) {
                        activity.lastContactTime = SystemClock.elapsedRealtime();
                        String publicIp = json.optString("verejna_ip");
                        // A blank IP or the literal text "null" counts as absent, so the public IP
                        // stored earlier is kept rather than cleared.
                        if (StringUtils.isBlank(publicIp) || publicIp.equals("null")) {
                            publicIp = null;
                        }
                        if (publicIp != null) {
                            activity.publicIp = publicIp;
                        }
                        // The watermark flag defaults to false when missing, the settings object
                        // may be null, and both are applied together on the UI thread.
                        boolean watermark = json.optBoolean("vodoznak", false);
                        JSONObject settingsJson = json.optJSONObject("nastavenia");
                        activity.runOnUiThread(new ApplySettingsRunnable(activity, watermark, settingsJson));
                    }
                    String command = null;
                    String rawCommand;
                    // A command is taken only from a reply whose value is neither blank nor the
                    // literal "null"; otherwise command stays null and the whole command block is
                    // skipped.
                    if (!(json == null || (rawCommand = json.optString("prikaz")) == null)) {
                        if (!StringUtils.isBlank(rawCommand) && !rawCommand.equals("null")) {
                            command = rawCommand;
                        }
                    }
                    if (command != null) {
                        // Commands that need confirmation are reported before they run, with a
                        // progress label picked by command name and a generic label for the rest;
                        // if that report fails, the command does not run.
                        if (IoUtils.needsConfirmation(command) && !IoUtils.reportCommand(activity, command, command.equals("restart_aplikacie") ? "re\u0161tartujem aplik\u00e1ciu" : command.equals("restart_zariadenia") ? "re\u0161tartujem tablet" : command.equals("zrus_spravcu") ? "ru\u0161\u00edm spr\u00e1vcovstvo zariadenia" : TextUtils2.startsWith(command, "aktualizuj", false) ? "s\u0165ahujem a in\u0161talujem aktualiz\u00e1ciu" : "vykon\u00e1vam")) {
                            Log.w("Kioskbase", "Pr\u00edkaz " + command + " sa nevykon\u00e1 \u2014 Modulo ho nepotvrdilo");
                            // An unconfirmed command skips the rest of the poll handling
                            activity.pollRunning.set(false);
                            return;
                        } else {
                            // Removing device admin first posts action 2 to switch kiosk mode off
                            // and release the kiosk; the 600 ms sleep on this thread gives that
                            // posted work time to run before the command itself executes.
                            if (command.equals("zrus_spravcu")) {
                                activity.runOnUiThread(new KioskTask(activity, 2));
                                Thread.sleep(600L);
                            }
                            // The screenshot command captures the binding's container view; every
                            // other command goes to executeCommand along with the full reply, so
                            // it can read its own fields from it.
                            String result = command.equals("snimka") ? StreamUtils.captureScreenshot(activity, activity.binding.container) : IoUtils.executeCommand(activity, command, json);
                            // Commands that were not reported up front report their result here,
                            // so each command in this path is reported once.
                            if (!IoUtils.needsConfirmation(command)) {
                                IoUtils.reportCommand(activity, command, result);
                            }
                            // The command may have changed kiosk mode, so the current value is
                            // recorded and applied now, and the comparison after the backup check
                            // then finds nothing to reapply.
                            activity.appliedKioskMode = activity.settings.isKioskMode();
                            ThemeUtils.applyKioskMode(activity.getApplicationContext());
                            activity.runOnUiThread(new UpdateTextTask(activity, result, 0));
                            // After admin removal, action 4 on the UI thread schedules the
                            // home-settings prompt of action 1 800 ms later, but only if this app
                            // is still the home app.
                            if (command.equals("zrus_spravcu")) {
                                activity.runOnUiThread(new KioskTask(activity, 4));
                            }
                            // A page reload command, or any command starting with cookies_, clears
                            // lastUrl on the UI thread through action 5.
                            if (command.equals("obnov_stranku") || TextUtils2.startsWith(command, "cookies_", false)) {
                                activity.runOnUiThread(new KioskTask(activity, 5));
                            }
                            // Temporary unlock reads an optional value after the first ':' found
                            // from index 6 on. For example, odomkni_docasne:90 parses 90 and is
                            // clamped to 60, :0 becomes 1, and a missing or non-numeric value
                            // gives the default of 5.
                            if (StringUtils.commandName(command).equals("odomkni_docasne")) {
                                int colon = StringUtils.indexOf(command, ':', 6);
                                Integer duration = NumberParser.toIntOrNull(colon != -1 ? command.substring(colon + 1, command.length()) : "");
                                activity.runOnUiThread(new DelayUnlockTask(activity, duration != null ? CookieBackup.coerceIn(duration.intValue(), 1, 60) : 5));
                            }
                        }
                    }
                    // Runs on every poll, whether or not there was a reply or a command.
                    CookieBackup.autoBackupIfNeeded(activity);
                    boolean kioskMode = activity.settings.isKioskMode();
                    // appliedKioskMode holds the last applied value, so the mode is pushed again
                    // only when the stored setting differs from it.
                    if (!Boolean.valueOf(kioskMode).equals(activity.appliedKioskMode)) {
                        activity.appliedKioskMode = kioskMode;
                        ThemeUtils.applyKioskMode(activity.getApplicationContext());
                    }
                    // ActionTask action 1 gets the reply on every completed poll, including a null
                    // one.
                    activity.runOnUiThread(new ActionTask(activity, 1, json));
                    activity.pollRunning.set(false);
                } catch (Throwable throwable) {
                    activity.pollRunning.set(false);
                    throw sneakyThrow(throwable);
                }
                return;
            case 1:
                // Only when this app is the home app while kiosk mode is off: the user is sent to
                // the system screen for choosing the home app.
                if (activity.isHomeApp() && !activity.settings.isKioskMode()) {
                    // refocusPaused stops action 3 from pulling the activity back over the
                    // settings screen.
                    activity.refocusPaused = true;
                    try {
                        // If no screen handles HOME_SETTINGS, general settings open instead; if
                        // that also fails the error is dropped, and the toast is still shown.
                        activity.startActivity(new Intent("android.settings.HOME_SETTINGS"));
                    } catch (Exception e) {
                        try {
                            activity.startActivity(new Intent("android.settings.SETTINGS"));
                        } catch (Exception e1) {
                        }
                    }
                    Toast.makeText(activity, R.string.vyber_domovsku, Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            case 2:
                // Kiosk mode is switched off in the settings before release, so later isKioskMode
                // checks, such as in action 3, see it off.
                activity.settings.setKioskMode(false);
                activity.releaseKiosk();
                return;
            case 3:
                // Refocus happens only when all of these hold: the activity lacks focus, the saver
                // has not dimmed it, the screen is interactive, kiosk mode is on, and refocusing
                // is not paused.
                if (!activity.hasWindowFocus() && !activity.dimmed && ((PowerManager) activity.powerManagerLazy.get()).isInteractive() && activity.settings.isKioskMode() && !activity.refocusPaused) {
                    // SINGLE_TOP with REORDER_TO_FRONT brings the running activity instance
                    // forward instead of stacking a new one.
                    activity.startActivity(new Intent(activity, HlavnaAktivita.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                    return;
                }
                return;
            case 4:
                if (activity.isHomeApp()) {
                    // Schedules action 1 on the main handler after 800 ms; if this app is not the
                    // home app, nothing happens.
                    activity.mainHandler.postDelayed(new KioskTask(activity, 1), 800);
                    return;
                }
                return;
            case 5:
                activity.lastUrl = null;
                return;
            case 6:
                // Mirror of action 1: when kiosk mode is on but this app is not the home app, the
                // user is asked to pick it as home, with the same settings fallback.
                if (!activity.isHomeApp() && activity.settings.isKioskMode()) {
                    activity.refocusPaused = true;
                    try {
                        activity.startActivity(new Intent("android.settings.HOME_SETTINGS"));
                    } catch (Exception e) {
                        try {
                            activity.startActivity(new Intent("android.settings.SETTINGS"));
                        } catch (Exception e1) {
                        }
                    }
                    Toast.makeText(activity, R.string.vyber_kioskbase_ako_domovsku, Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            case 7:
                // The kiosk deadline is reset even when kiosk mode is off.
                activity.kioskDeadline = 0;
                if (activity.settings.isKioskMode()) {
                    try {
                        // NEW_TASK with CLEAR_TOP brings the activity back above anything started
                        // on top of it; a failed start is ignored, and the configured URL is still
                        // loaded.
                        activity.startActivity(new Intent(activity, HlavnaAktivita.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    } catch (Exception e) {
                    }
                    activity.loadConfiguredUrl();
                    return;
                }
                return;
            case 8:
                // errorShown is reset before the fresh poll, so a new error can be shown; the poll
                // runs on its own thread as action 10.
                activity.errorShown = false;
                new Thread(new KioskTask(activity, 10)).start();
                return;
            case 9:
                JSONObject info = StreamUtils.fetchUpdateInfo(activity);
                // A missing reply, block or field gives an empty string for both version and URL,
                // so the prompt task never receives null.
                JSONObject update = info != null ? info.optJSONObject("aktualizacia") : null;
                String version = update != null ? update.optString("verzia") : null;
                if (version == null) {
                    version = "";
                }
                String url = update != null ? update.optString("url") : null;
                String updateUrl = url != null ? url : "";
                activity.runOnUiThread(new UpdatePromptTask(version, activity, updateUrl));
                return;
            case 10:
                // The poll reply is discarded and pollRunning is not touched; action 11 then
                // reloads the page on the UI thread.
                StreamUtils.pollServer(activity);
                activity.runOnUiThread(new KioskTask(activity, 11));
                return;
            case 11:
                // lastUrl is cleared before loadConfiguredUrl, as in action 5.
                activity.lastUrl = null;
                activity.loadConfiguredUrl();
                return;
            case 12:
                // Makes a cookie backup with a fixed label and shows its result text on the UI
                // thread.
                final String result = CookieBackup.backupCookies(activity, "pred n\u00e1vratom na ostr\u00fa", true);
                activity.runOnUiThread(new UpdateTextTask(activity, result, 2));
                return;
            case 13:
                HlavnaAktivita activity13 = this.activity;
                // Screen-saver start: skipped when already dimmed or when no timeout is set.
                // dimmed is set at once, so repeat triggers do nothing until it is cleared.
                if (!activity13.dimmed && activity13.timeoutMillis > 0) {
                    activity13.dimmed = true;
                    Log.i("Kioskbase", "Šetrič: ZAPÍNAM rezim=" + activity13.screenMode + " (spravca=" + (activity13.isDeviceOwner() || activity13.getDevicePolicy().isAdminActive(activity13.getAdminComponent())) + ")");
                    // Mode "vypnut" tries to turn the screen off, choosing in order: a black
                    // screen when a stored preference says turning off fails, a device lock when
                    // the app is device owner or active admin, or else an admin request plus a
                    // dimmed screen.
                    if (IoUtils.areEqual(activity13.screenMode, "vypnut")) {
                        if (((SecurePreferences) activity13.settings.delegate).getBoolean("vypnutie_nefunguje", false)) {
                            activity13.blackScreen();
                        } else if (activity13.isDeviceOwner() || activity13.getDevicePolicy().isAdminActive(activity13.getAdminComponent())) {
                            if (activity13.sensorsEnabled) {
                                // With sensor wake on, a partial wake lock keeps the CPU running
                                // while the device is locked so the registered sensors keep
                                // reporting. It times out after 43,200,000 ms (12 hours) and is
                                // kept in wakeLock.
                                PowerManager.WakeLock wakeLock = ((PowerManager) activity13.powerManagerLazy.get()).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "kioskbase:setric");
                                wakeLock.acquire(43200000L);
                                activity13.wakeLock = wakeLock;
                                activity13.registerSensors();
                            }
                            // Keep-screen-on is cleared before locking, and the interaction time
                            // restarts from now.
                            activity13.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            activity13.lastInteractionTime = SystemClock.elapsedRealtime();
                            try {
                                // If lockNow throws, the saver falls back to a dimmed screen.
                                activity13.getDevicePolicy().lockNow();
                            } catch (Exception e) {
                                Log.w("Kioskbase", "lockNow zlyhalo: " + e.getMessage());
                                activity13.dimmedScreen();
                            }
                        } else {
                            // Asks for admin rights only once. refocusPaused keeps action 3 from
                            // covering the request dialog, and the screen is dimmed meanwhile.
                            if (!activity13.adminRequested) {
                                activity13.adminRequested = true;
                                try {
                                    activity13.refocusPaused = true;
                                    Intent intent = new Intent("android.app.action.ADD_DEVICE_ADMIN");
                                    intent.putExtra("android.app.extra.DEVICE_ADMIN", activity13.getAdminComponent());
                                    intent.putExtra("android.app.extra.ADD_EXPLANATION", activity13.getString(R.string.spravca_kvoli_vypnutiu));
                                    activity13.startActivity(intent);
                                } catch (Exception e2) {
                                    Log.w("Kioskbase", "Žiadosť o správcu zlyhala: " + e2.getMessage());
                                }
                            }
                            activity13.dimmedScreen();
                        }
                    } else {
                        // In the other modes, page content is shown only in mode "obsah" with a
                        // nonblank target URL; the overlay is hidden for "stmavit" and shown for
                        // every other mode.
                        final boolean showContent = IoUtils.areEqual(activity13.screenMode, "obsah") && !StringUtils.isBlank(activity13.targetUrl);
                        activity13.binding.overlay.setVisibility(IoUtils.areEqual(activity13.screenMode, "stmavit") ? View.GONE : View.VISIBLE);
                        if (showContent) {
                            // WebView settings are applied only the first time; saverWebViewSetUp
                            // guards this.
                            if (!activity13.saverWebViewSetUp) {
                                WebSettings settings = activity13.binding.webView.getSettings();
                                settings.setJavaScriptEnabled(true);
                                settings.setDomStorageEnabled(true);
                                settings.setMediaPlaybackRequiresUserGesture(false);
                                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                                activity13.binding.webView.setWebViewClient(new CustomWebViewClient());
                                activity13.saverWebViewSetUp = true;
                            }
                            activity13.binding.webView.setVisibility(View.VISIBLE);
                            // The page loads only when the target URL differs from the one last
                            // shown. saverUrlShown stores the URL without the token, so a token
                            // change alone does not reload it.
                            if (!IoUtils.areEqual(activity13.saverUrlShown, activity13.targetUrl)) {
                                WebView webView = activity13.binding.webView;
                                String pageUrl = activity13.targetUrl;
                                if (!StringUtils.isBlank(activity13.targetUrl)) {
                                    // The token is appended as a #kbtok= fragment only for an
                                    // allowed host with a nonblank token.
                                    if (activity13.settings.isHostAllowed(activity13.targetUrl) && !StringUtils.isBlank(activity13.settings.getToken())) {
                                        pageUrl = pageUrl + "#kbtok=" + activity13.settings.getToken();
                                    }
                                }
                                webView.loadUrl(pageUrl);
                                activity13.saverUrlShown = activity13.targetUrl;
                            }
                        } else {
                            activity13.binding.webView.setVisibility(View.GONE);
                        }
                        Window window = activity13.getWindow();
                        WindowManager.LayoutParams attributes = activity13.getWindow().getAttributes();
                        // Brightness drops to 0.01 unless content is shown, in which case
                        // normalBrightness is used.
                        attributes.screenBrightness = showContent ? activity13.normalBrightness : 0.01f;
                        window.setAttributes(attributes);
                        // Sensor listeners are registered at most once while sensorsRegistered is
                        // true, and the last readings reset to NaN so no earlier reading carries
                        // over.
                        if (activity13.sensorsEnabled && !activity13.sensorsRegistered) {
                            activity13.lastSensorX = Float.NaN;
                            activity13.lastSensorY = Float.NaN;
                            activity13.lastSensorZ = Float.NaN;
                            ArrayList<Sensor> sensors = activity13.findSensors();
                            for (Sensor sensor : sensors) {
                                ((SensorManager) activity13.sensorManagerLazy.get()).registerListener(activity13.sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                            }
                            // With no usable sensor, sensorsRegistered stays false, so the next
                            // saver start searches again and logs the warning again.
                            activity13.sensorsRegistered = !sensors.isEmpty();
                            if (sensors.isEmpty()) {
                                Log.w("Kioskbase", "Budenie senzorom zapnuté, ale zariadenie nemá ani jeden použiteľný senzor");
                            }
                        }
                    }
                }
                return;
            default:
                // Any action code not handled above wakes the screen.
                activity.wakeScreen();
                return;
        }
    }

    // Rethrows any throwable unchanged without declaring checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the cast is erased, so a checked
        // throwable passes through as is; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
