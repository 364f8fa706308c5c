/*
 * Drives the main screen against a local server: a poll that stores the url and applies the device
 * settings, a failed poll that keeps the old state, a load error whose retry polls and reloads,
 * and the PIN check before the settings screen.
 */
package com.kioskbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ClockSync;

/** Main screen and the poll, the PIN before the settings. */
@RunWith(RobolectricTestRunner.class)
public class HlavnaAktivitaTest extends HlavnaTestBase {
    /**
     * admin turns the single quotes into double; setric_po_s of 45 is expected as timeoutMillis
     * 45000 and jas as brightness 0.5.
     */
    private static final String DEVICE = "{'zariadenie':{'url':'https://tabula.skola.sk/rozvrh','domeny':'*.skola.sk','vodoznak':true,"
            + "'nastavenia':{'setric':'obsah','setric_po_s':45,'setric_url':'https://oznamy.skola.sk','jas':0.5,'budenie_senzorom':true}}}";

    @Test
    public void pollSetsUrlAndSettingsAndLoadsWithFragment() throws Exception {
        pair(DEVICE);
        launch();
        // An hour's offset is preset so the check below proves the poll replaced it with the
        // server's cas minus local time, near zero against a local server.
        ClockSync.offsetMillis = 3600000L;
        poll();
        assertEquals("https://tabula.skola.sk/rozvrh", settings.getUrl());
        // The page loads with the token appended as a #kbtok= fragment.
        assertEquals("https://tabula.skola.sk/rozvrh#kbtok=" + settings.getToken(), shadowOf(content()).getLastLoadedUrl());
        assertEquals("1.22.0", server.diagnostics.get(0).getString("appka"));
        assertTrue(Math.abs(ClockSync.offsetMillis) < 60000);
        assertEquals("127.0.0.1", activity.publicIp);
        assertEquals(View.VISIBLE, activity.binding.vodoznak.getVisibility());
        assertEquals("obsah", activity.screenMode);
        assertEquals(45000L, activity.timeoutMillis);
        assertEquals("https://oznamy.skola.sk", activity.targetUrl);
        assertEquals(0.5f, activity.normalBrightness, 1e-6);
        assertTrue(activity.sensorsEnabled);
    }

    @Test
    public void failedPollKeepsSettingsAndStillReachesActionTask1() throws Exception {
        pair(DEVICE);
        launch();
        String loaded = shadowOf(content()).getLastLoadedUrl();
        // With the server stopped, pollServer's request fails and returns null, so nothing is
        // stored.
        server.stop();
        // Changed only locally; the failed poll must neither overwrite it nor reload the page.
        settings.setUrl("https://tabula.skola.sk/iny");
        poll();
        assertEquals("https://tabula.skola.sk/iny", settings.getUrl());
        assertEquals(loaded, shadowOf(content()).getLastLoadedUrl());
        // pollRunning is cleared even after a failure; waitPoll depends on that.
        assertFalse(activity.pollRunning.get());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // ActionTask 1 after the failed poll: without a token it sends the user to pairing.
        settings.setToken("");
        poll();
        assertEquals(ParovacieAktivita.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadErrorShowsRetryThatPollsAndReloads() throws Exception {
        pair(DEVICE);
        launch();
        // Error code -2 adds the retry TextView as the container's child 1, next to the WebView at
        // 0.
        shadowOf(content()).getWebViewClient().onReceivedError(content(), -2, "net::ERR", "https://tabula.skola.sk/rozvrh");
        TextView retry = (TextView) activity.binding.container.getChildAt(1);
        assertTrue(activity.errorShown);
        assertEquals("Obsah sa nepodarilo načítať — ťukni pre nový pokus", retry.getText().toString());
        int polls = server.diagnostics.size();
        // about:blank first, so the wait below ends only after the retry's own reload.
        content().loadUrl("about:blank");
        retry.performClick();
        String page = "https://tabula.skola.sk/rozvrh#kbtok=" + settings.getToken();
        waitUntil(() -> page.equals(shadowOf(content()).getLastLoadedUrl()));
        assertFalse(activity.errorShown);
        // The retry view is gone and exactly one more poll reached the server.
        assertEquals(1, activity.binding.container.getChildCount());
        assertEquals(polls + 1, server.diagnostics.size());
    }

    @Test
    public void rightPinOpensSettingsWrongDoesNot() {
        // No server runs here, since base() points the modulo at a closed port; the PIN to match
        // is 2468.
        settings.setToken("t");
        settings.savePin("2468");
        launch();
        enterPin("1357");
        assertNull(shadowOf(activity).getNextStartedActivity());
        enterPin("2468");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NastaveniaAktivita.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Opens the PIN dialog, types into its EditText, presses the positive button and runs what
     * that posts.
     */
    private void enterPin(String pin) {
        activity.openSettings();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
