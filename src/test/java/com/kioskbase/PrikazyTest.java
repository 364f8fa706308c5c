/*
 * Tests of remote commands delivered by the poll in HlavnaAktivita, built on HlavnaTestBase's
 * pair, launch, admin and poll helpers and its server. queue() launches a paired device whose
 * record points at URL and lists restart_aplikacie under "odmietnut", then rewrites the admin data
 * with the commands. Each later poll() delivers the next command, whose report, with "prikaz" and
 * "vysledok", is appended to server.reports. Each test checks both the report and the command's
 * effect on the activity.
 */
package com.kioskbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Remote commands from the poll. */
@RunWith(RobolectricTestRunner.class)
public class PrikazyTest extends HlavnaTestBase {
    private static final String URL = "https://tabula.skola.sk/rozvrh";

    /** Launches with no command queued, then queues these for the next polls. */
    private void queue(String commands) throws Exception {
        // "odmietnut" names restart_aplikacie, whose confirmation the device refuses.
        String device = "'zariadenie':{'url':'" + URL + "'},'odmietnut':['restart_aplikacie']";
        pair("{" + device + "}");
        // Launching before the commands are queued keeps the launch itself from running any of
        // them.
        launch();
        admin("{" + device + ",'prikazy':[" + commands + "]}");
    }

    private JSONObject lastReport() {
        return server.reports.get(server.reports.size() - 1);
    }

    @Test
    public void commandWithoutConfirmationRunsAndIsReported() throws Exception {
        queue("'obnov_stranku','neznamy'");
        // Loading about:blank first makes the later loaded URL proof that the reload really loaded
        // the content address.
        content().loadUrl("about:blank");
        poll();
        assertEquals("obnov_stranku", lastReport().getString("prikaz"));
        assertEquals("stránka sa obnoví", lastReport().getString("vysledok"));
        assertEquals("stránka sa obnoví", ShadowToast.getTextOfLatestToast());
        // The reload appends "#kbtok=" and the stored token to URL.
        assertEquals(URL + "#kbtok=" + settings.getToken(), shadowOf(content()).getLastLoadedUrl());
        poll();
        // An unknown command is still reported, naming the command.
        assertEquals("neznámy príkaz: neznamy", lastReport().getString("vysledok"));
    }

    @Test
    public void refusedConfirmationDoesNotRun() throws Exception {
        queue("'restart_aplikacie'");
        poll();
        assertEquals("reštartujem aplikáciu", lastReport().getString("vysledok"));
        // The command is reported as announced but does not run: there is a single report, the
        // activity is not finishing and no restart is started.
        assertEquals(1, server.reports.size());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void temporaryUnlockIsClampedAndTheLastOneRelocks() throws Exception {
        queue("'odomkni_docasne:90','odomkni_docasne:0','odomkni_docasne'");
        // The three requests are 90 minutes, 0 minutes and no argument. They are clamped to 60,
        // raised to 1 and defaulted to 5. For 60, the remaining time must lie in (3595000,
        // 3600000] ms, allowing 5 s for the polls.
        for (int minutes : new int[]{60, 1, 5}) {
            poll();
            long left = activity.kioskDeadline - System.currentTimeMillis();
            assertTrue(left > (minutes * 60 - 5) * 1000L && left <= minutes * 60000L);
            assertEquals("kiosk odomknutý na " + minutes + " min", lastReport().getString("vysledok"));
        }
        long deadline = activity.kioskDeadline;
        // Each unlock replaces the previous deadline. After 4 of the last 5 minutes the deadline
        // is unchanged; one more minute relocks and resets it to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(deadline, activity.kioskDeadline);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(0, activity.kioskDeadline);
    }

    @Test
    public void screenshotUploadsPng() throws Exception {
        queue("'snimka'");
        poll();
        byte[] png = server.screenshots.get(0);
        // The first four bytes must be the PNG signature: 0x89 followed by "PNG".
        assertEquals(0x89, png[0] & 0xff);
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        // The report gives the uploaded size in bytes.
        assertEquals("snímka odoslaná (" + png.length + " B)", lastReport().getString("vysledok"));
    }

    @Test
    public void cookieCommandsReachTheNamedBackup() throws Exception {
        queue("'cookies_zaloha:ranna','cookies_zmaz:ranna'");
        CookieManager.getInstance().setCookie(URL, "sid=42");
        poll();
        // Backups live in settings as a JSON array of objects, with the name under the empty key
        // and the cookie string under "cookies".
        JSONArray backups = new JSONArray(settings.getCookies());
        JSONObject ranna = backups.getJSONObject(0);
        assertEquals("ranna", ranna.getString(""));
        assertEquals("sid=42", ranna.getString("cookies"));
        poll();
        // cookies_zmaz removes the backup named by its argument.
        assertFalse(settings.getCookies().contains("ranna"));
        assertEquals("cookies_zmaz:ranna", lastReport().getString("prikaz"));
    }
}
