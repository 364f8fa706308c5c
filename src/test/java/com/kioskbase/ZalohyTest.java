/*
 * Tests cookie backups, which are kept as a JSON array in KioskSettings' cookies value, through
 * the ZalohyAktivita screen and CookieBackup's static methods. setUp stores URL as the content
 * address and sets cookie a=1 for it, so each new backup captures that address and cookie. The
 * list holds at most ten entries, and when full the oldest automatic backup is dropped rather than
 * the oldest overall. autoBackupIfNeeded makes at most one automatic backup per day, stamped under
 * "auto_zaloha_kedy", and deleting matches names regardless of case.
 */
package com.kioskbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.EditText;

import com.kioskbase.host.AndroidKeyStoreStandIn;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.BackupEntry;
import unnamed.CookieBackup;
import unnamed.KioskSettings;
import unnamed.SecurePreferences;
import unnamed.SecurePreferencesEditor;

/** Cookie backups: the backups screen and CookieBackup's rules. */
@RunWith(RobolectricTestRunner.class)
public class ZalohyTest {
    private static final String URL = "https://obsah.example/";
    private Context context;
    private KioskSettings settings;

    @Before
    public void setUp() {
        AndroidKeyStoreStandIn.install();
        context = RuntimeEnvironment.getApplication();
        settings = new KioskSettings(context, 22);
        settings.setUrl(URL);
        // The cookie is set after the URL so that backups find a=1 under that address.
        CookieManager.getInstance().setCookie(URL, "a=1");
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // listBackups yields plain Objects, so each is cast to BackupEntry to read its name.
        for (Object entry : CookieBackup.listBackups(context)) {
            names.add(((BackupEntry) entry).name);
        }
        return names;
    }

    private static void click(View view) {
        view.performClick();
        // Idling lets dialogs and work posted by the click finish before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog confirm(ZalohyAktivita activity, int button) {
        click(activity.findViewById(button));
        // The dialog opened by the button must already be showing before its buttons are used.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backupFromScreenIsListedAndRestores() {
        ZalohyAktivita activity = Robolectric.buildActivity(ZalohyAktivita.class).setup().get();
        AlertDialog dialog = confirm(activity, R.id.nova);
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText("moja");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, activity.list.getAdapter().getCount());
        // Each list item's text begins with the name, a newline and the backed-up address.
        assertTrue(activity.list.getAdapter().getItem(0).toString().startsWith("moja\n" + URL));

        // Confirming odhlasit clears the site's cookies, which restoring the backup then brings
        // back as a=1.
        click(confirm(activity, R.id.odhlasit).getButton(DialogInterface.BUTTON_POSITIVE));
        assertNull(CookieManager.getInstance().getCookie(URL));
        assertTrue(CookieBackup.restoreBackup(context, "moja").startsWith("obnovené zo zálohy „moja"));
        assertEquals("a=1", CookieManager.getInstance().getCookie(URL));
    }

    @Test
    public void eleventhBackupDropsOldestAutomatic() throws Exception {
        JSONArray stored = new JSONArray();
        for (int i = 0; i < 10; i++) {
            // Ten stored entries with "kedy" 1000 to 1009. The two automatic ones sit at 1002 and
            // 1005, while z0 at 1000 is the oldest overall.
            String name = i == 2 ? "automatická stará" : i == 5 ? "automatická novšia" : "z" + i;
            stored.put(new JSONObject().put("", name).put("adresa", URL).put("cookies", "b=2").put("kedy", 1000 + i));
        }
        settings.setCookies(stored.toString());
        CookieBackup.backupCookies(context, "nova", false);
        List<String> names = names();
        // Adding "nova" keeps the count at ten by dropping "automatická stará" (1002), not z0.
        assertEquals(10, names.size());
        assertFalse(names.contains("automatická stará"));
        assertTrue(names.contains("automatická novšia") && names.contains("z0") && names.contains("nova"));
    }

    @Test
    public void automaticBackupOncePerDaySkipsUnchangedLogin() throws Exception {
        SecurePreferences preferences = (SecurePreferences) settings.delegate;
        CookieBackup.autoBackupIfNeeded(context);
        assertEquals(1, names().size());
        // Automatic backups are named with the prefix "automatická ".
        assertTrue(names().get(0).startsWith("automatická "));

        // Moving the stamp a day back makes the next call see a new day.
        dayBack(preferences);
        long before = System.currentTimeMillis();
        CookieBackup.autoBackupIfNeeded(context);
        // The stamp is refreshed to the current time.
        assertTrue(preferences.getLong("auto_zaloha_kedy", 0L) >= before);
        CookieManager.getInstance().setCookie(URL, "b=2");
        // On the same day, even a changed cookie b=2 is not backed up.
        CookieBackup.autoBackupIfNeeded(context);
        assertFalse(settings.getCookies().contains("b=2"));

        dayBack(preferences);
        CookieBackup.autoBackupIfNeeded(context);
        assertTrue(settings.getCookies().contains("b=2"));
    }

    private static void dayBack(SecurePreferences preferences) {
        long last = preferences.getLong("auto_zaloha_kedy", 0L);
        SecurePreferencesEditor editor = (SecurePreferencesEditor) preferences.edit();
        // 86400000 ms is 24 hours.
        editor.putLong("auto_zaloha_kedy", last - 86400000L);
        editor.apply();
    }

    @Test
    public void deletingUnknownNameSaysSo() {
        CookieBackup.backupCookies(context, "moja", false);
        // An unknown name is reported as not existing and removes nothing.
        assertTrue(CookieBackup.deleteBackupEntries(context, "ina").endsWith("ina“ neexistuje"));
        assertEquals(1, names().size());
        // "MOJA" still deletes "moja", since names match regardless of case.
        CookieBackup.deleteBackupEntries(context, "MOJA");
        assertTrue(names().isEmpty());
    }
}
