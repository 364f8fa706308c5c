/*
 * Checks the update path against a local server: an accepted dialog ends in a package VIEW intent,
 * a device owner installs through a PackageInstaller session whose result broadcast is reported,
 * and a same version, a plain http address or a too small file each return their own text.
 */
package com.kioskbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CookieBackup;
import unnamed.KioskTask;
import unnamed.SecurePreferences;

/** Update check, download and install. */
@RunWith(RobolectricTestRunner.class)
public class AktualizaciaTest extends HlavnaTestBase {
    private void offer(int kilobytes) throws Exception {
        // Offers version 1.23.0 with a file of the given kilobytes; 200 shows as 0 MB in the
        // result text, while 10 is rejected as too small.
        pair("{'zariadenie':{'url':'https://tabula.skola.sk'},'aktualizacia':{'verzia':'1.23.0','subor_kb':" + kilobytes + "}}");
    }

    @Test
    public void acceptedUpdateIsInstalledThroughTheViewIntent() throws Exception {
        offer(200);
        launch();
        // KioskTask with 9 is run directly, and idling lets the update dialog become the latest
        // AlertDialog.
        new KioskTask(activity, 9).run();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download runs off the UI thread, so the test keeps idling until the result toast
        // appears.
        waitUntil(() -> "1.23.0 (0 MB), inštalujem".equals(ShadowToast.getTextOfLatestToast()));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertTrue(view.getData().toString().startsWith("content://com.kioskbase.subory/"));
        assertTrue(view.getData().toString().endsWith("/kotva-aktualizacia.apk"));
        // refocusPaused must be set, which keeps a lost focus from restarting the main screen (see
        // KioskTest) while the installer is in front.
        assertTrue(activity.refocusPaused);
    }

    @Test
    public void deviceOwnerInstallsThroughSessionAndReportsIt() throws Exception {
        // Making the app device owner sends downloadUpdate to the session install.
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setDeviceOwner(new ComponentName(app, SpravcaZariadenia.class));
        offer(200);
        assertEquals("1.23.0 (0 MB), inštalujem", CookieBackup.downloadUpdate(app, server.url() + "/files/kioskbase.apk", "1.23.0"));
        // The session's result goes to StavInstalacie; Robolectric's installer sends it without a status.
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent result = broadcasts.get(broadcasts.size() - 1);
        assertEquals(StavInstalacie.class.getName(), result.getComponent().getClassName());
        waitUntil(() -> server.reports.size() == 1);
        assertEquals("inštalácia zlyhala (1)", server.reports.get(0).getString("vysledok"));
        // The same broadcast, now with STATUS_SUCCESS, yields the second report and stores its
        // text under posledna_aktualizacia.
        new StavInstalacie().onReceive(app, result.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS));
        waitUntil(() -> server.reports.size() == 2);
        assertEquals("aktualizuj", server.reports.get(1).getString("prikaz"));
        assertEquals("aktualizácia nainštalovaná", server.reports.get(1).getString("vysledok"));
        assertEquals("aktualizácia nainštalovaná", ((SecurePreferences) settings.delegate).getString("posledna_aktualizacia", ""));
    }

    @Test
    public void runningVersionPlainUrlAndSmallFileEachSaySo() throws Exception {
        offer(10);
        String file = server.url() + "/files/kioskbase.apk";
        // With an https file the running version 1.22.0 is answered first; a new version over http
        // fails the scheme check; the last call reaches the file and finds the 10 kB too small.
        assertEquals("1.22.0", CookieBackup.downloadUpdate(app, file, "1.22.0"));
        assertEquals("adresa musí byť https", CookieBackup.downloadUpdate(app, file.replace("https:", "http:"), "1.23.0"));
        assertEquals("stiahnutý súbor je príliš malý — adresa asi nevracia .apk", CookieBackup.downloadUpdate(app, file, "1.23.0"));
    }
}
