/*
 * Helpers for the remote commands a poll answer carries. executeCommand splits a command into a
 * name and an argument, dispatches on the name and turns each outcome, failures included, into a
 * result text. reportCommand posts a command with its text as JSON to /api/device/command through
 * StreamUtils.request. needsConfirmation picks the commands whose report has to come before they
 * run, and readAll drains the reader that StreamUtils.request opens.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;

import com.kioskbase.HlavnaAktivita;

import java.io.BufferedReader;
import java.io.IOException;

import org.json.JSONObject;

/** Remote commands: which need Modulo's confirmation first, running them and reporting them. */
public final class IoUtils {
    /**
     * Appends chunks of up to 8192 chars until read returns -1; an empty reader gives "". The
     * reader stays open for the caller to close.
     */
    public static String readAll(BufferedReader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[8192];
        int count;
        while ((count = reader.read(buffer)) != -1) {
            text.append(buffer, 0, count);
        }
        return text.toString();
    }

    /** Commands that end the app or its connection before a result could be sent. */
    public static boolean needsConfirmation(String command) {
        // The three fixed names must equal the whole command, while any command beginning with
        // aktualizuj counts, with or without further text.
        return command.equals("restart_aplikacie") || command.equals("restart_zariadenia")
                || command.equals("zrus_spravcu") || TextUtils2.startsWith(command, "aktualizuj", false);
    }

    /** Reports a command's text to Modulo; true when Modulo accepted it. */
    public static boolean reportCommand(Context context, String command, String text) {
        // A null from request (nothing sent, a non-2xx status or a failed connection) and any
        // exception while building the body both give false.
        try {
            byte[] body = new JSONObject().put("prikaz", command).put("vysledok", text).toString()
                    .getBytes(Encodings.UTF_8);
            return StreamUtils.request(context, "POST", "/api/device/command", body, "application/json") != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs a command (not "snimka") of the poll's answer and returns its result text. */
    public static String executeCommand(HlavnaAktivita activity, String command, JSONObject answer) {
        String name = StringUtils.commandName(command);
        // The argument is what follows the name and one separator char: for name odomkni_docasne
        // and command "odomkni_docasne 10" it is "10"; a bare name gives "".
        String argument = command.length() > name.length() ? command.substring(name.length() + 1) : "";
        DevicePolicyManager policy = activity.getDevicePolicy();
        try {
            switch (name) {
                case "restart_aplikacie":
                    // The restart is posted to the UI thread, so the text below returns before the
                    // new task starts; CLEAR_TASK drops the current task and finish closes this
                    // activity.
                    activity.runOnUiThread(() -> {
                        activity.startActivity(new Intent(activity, HlavnaAktivita.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        activity.finish();
                    });
                    return "aplikácia sa reštartuje";
                case "restart_zariadenia":
                    // Checked first, so a device that is not owned gets a result text instead of a
                    // reboot call.
                    if (!activity.isDeviceOwner()) {
                        return "reštart tabletu vyžaduje správcu zariadenia";
                    }
                    policy.reboot(activity.getAdminComponent());
                    return "tablet sa reštartuje";
                case "zrus_spravcu":
                    // Device ownership is released first; otherwise an active admin is removed;
                    // with neither, nothing changes.
                    if (activity.isDeviceOwner()) {
                        policy.clearDeviceOwnerApp(activity.getPackageName());
                        return "správcovstvo zariadenia zrušené";
                    }
                    if (policy.isAdminActive(activity.getAdminComponent())) {
                        policy.removeActiveAdmin(activity.getAdminComponent());
                        return "práva správcu zrušené";
                    }
                    return "aplikácia nie je správcom";
                case "obnov_stranku":
                    return "stránka sa obnoví";
                case "cookies_zaloha":
                    return CookieBackup.backupCookies(activity, argument, false);
                case "cookies_obnov":
                    return CookieBackup.restoreBackup(activity, argument);
                case "cookies_zmaz":
                    return CookieBackup.deleteBackupEntries(activity, argument);
                case "odomkni_docasne":
                    Integer minutes = NumberParser.toIntOrNull(argument);
                    // A non-number argument reports 5 minutes; a parsed number goes through
                    // coerceIn with bounds 1 and 60.
                    return "kiosk odomknutý na " + (minutes != null ? CookieBackup.coerceIn(minutes, 1, 60) : 5) + " min";
                default:
                    if (TextUtils2.startsWith(name, "aktualizuj", false)) {
                        // Without an answer or its aktualizacia object, downloadUpdate gets empty
                        // url and version.
                        JSONObject update = answer != null ? answer.optJSONObject("aktualizacia") : null;
                        return CookieBackup.downloadUpdate(activity, update != null ? update.optString("url") : "",
                                update != null ? update.optString("verzia") : "");
                    }
                    return "neznámy príkaz: " + command;
            }
        } catch (Exception e) {
            // An exception thrown inside the switch becomes a text such as "restart_zariadenia
            // zlyhal: " plus its message.
            return name + " zlyhal: " + e.getMessage();
        }
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** Fails as reading a Kotlin lateinit property that was never set. */
    public static void reportMissing(String name) {
        throw new RuntimeException("lateinit property " + name + " has not been initialized");
    }
}
