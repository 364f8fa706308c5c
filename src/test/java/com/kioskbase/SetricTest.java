/*
 * Tests of the screen saver in HlavnaAktivita. Each test stores a token and URL and launches;
 * saver() then sets a mode and a 10 s timeout, restarts the idle timer and advances the main
 * looper 11 s so the saver fires. In "vypnut" mode, the device locks when SpravcaZariadenia is an
 * active admin. Otherwise the app asks for admin once and dims behind the overlay, or shows a
 * black overlay when the settings flag vypnutieNefunguje is on. "stmavit" only dims the window,
 * and "obsah" shows targetUrl on the overlay at normalBrightness. A zero timeout never fires.
 */
package com.kioskbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Screen saver: KioskTask 13 after the timeout, woken by interaction. */
@RunWith(RobolectricTestRunner.class)
public class SetricTest extends HlavnaTestBase {
    @Before
    public void paired() {
        // A stored token is needed before launch; without one the launch opens pairing instead, as
        // StartTest shows.
        settings.setToken("t");
        settings.setUrl("https://tabula.skola.sk");
        launch();
    }

    /** The saver's mode with a 10 s timeout, then 11 s with no interaction. */
    private void saver(String mode) {
        activity.screenMode = mode;
        activity.timeoutMillis = 10000;
        // onUserInteraction restarts the idle timer, which now uses the 10 s timeout set just
        // above.
        activity.onUserInteraction();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    }

    private float brightness() {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    @Test
    public void turnOffLocksAsAdmin() {
        // Registers SpravcaZariadenia as an active admin in Robolectric's DevicePolicyManager, so
        // turning off can lock.
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(new ComponentName(app, SpravcaZariadenia.class));
        saver("vypnut");
        assertTrue(activity.dimmed);
        // The lock shows up as a locked keyguard.
        assertTrue(app.getSystemService(KeyguardManager.class).isKeyguardLocked());
    }

    @Test
    public void turnOffWithoutAdminAsksForItOnceAndDims() {
        saver("vypnut");
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.app.action.ADD_DEVICE_ADMIN", request.getAction());
        // The admin request carries the spravca_kvoli_vypnutiu explanation string.
        assertEquals(app.getString(R.string.spravca_kvoli_vypnutiu), request.getStringExtra("android.app.extra.ADD_EXPLANATION"));
        assertEquals(View.VISIBLE, activity.binding.overlay.getVisibility());
        assertEquals(0.01f, brightness(), 1e-6);
        // Waking and idling out again dims without a second admin request, so the request is made
        // only once.
        activity.onUserInteraction();
        saver("vypnut");
        assertTrue(activity.dimmed);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void turnOffThatDoesNotWorkShowsBlackScreen() {
        NastaveniaAktivita screen = Robolectric.buildActivity(NastaveniaAktivita.class).setup().get();
        // Saving the vypnutieNefunguje switch turns "vypnut" into a black overlay at brightness 0,
        // with no admin request.
        screen.vypnutieNefunguje.setChecked(true);
        screen.findViewById(R.id.ulozit).performClick();
        saver("vypnut");
        assertEquals(View.VISIBLE, activity.binding.overlay.getVisibility());
        assertEquals(0f, brightness(), 1e-6);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void dimThenInteractionWakes() {
        saver("stmavit");
        assertTrue(activity.dimmed);
        assertEquals(View.GONE, activity.binding.overlay.getVisibility());
        assertEquals(0.01f, brightness(), 1e-6);
        activity.onUserInteraction();
        assertFalse(activity.dimmed);
        // -1 is the window's "no override" brightness, so waking hands brightness back to the
        // system.
        assertEquals(-1f, brightness(), 1e-6);
    }

    @Test
    public void contentShowsTargetUrlAtItsBrightness() {
        activity.targetUrl = "https://oznamy.inde.sk/";
        activity.normalBrightness = 0.6f;
        saver("obsah");
        assertEquals(View.VISIBLE, activity.binding.overlay.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.webView.getVisibility());
        // Not an allowed host: no token in the address.
        assertEquals("https://oznamy.inde.sk/", shadowOf(activity.binding.webView).getLastLoadedUrl());
        // The overlay uses normalBrightness (0.6 here) rather than dimming.
        assertEquals(0.6f, brightness(), 1e-6);
    }

    @Test
    public void zeroTimeoutNeverDims() {
        activity.timeoutMillis = 0;
        activity.onUserInteraction();
        // With timeout 0, ten idle minutes never dim.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertFalse(activity.dimmed);
    }
}
