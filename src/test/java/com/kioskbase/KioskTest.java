/*
 * Checks kiosk mode against the launcher and the device policy: another preferred home app makes
 * the screen ask for this one, the zrus_spravcu command undoes kiosk, lock task and the home
 * entry, and a lost focus brings the main screen back unless refocusPaused is set.
 */
package com.kioskbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Kiosk mode, home app and device admin. */
@RunWith(RobolectricTestRunner.class)
public class KioskTest extends HlavnaTestBase {
    /**
     * The alias that ThemeUtils.applyKioskMode enables only in kiosk mode.
     */
    private final ComponentName home = new ComponentName("com.kioskbase", "com.kioskbase.Domov");

    @Test
    public void kioskWithAnotherHomeAppAsksToChooseThisOne() {
        // Another activity with a MAIN, HOME and DEFAULT filter is made the preferred home, so
        // this app is not the default launcher.
        ComponentName other = new ComponentName("com.iny.spustac", "com.iny.spustac.Domov");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, filter);
        app.getPackageManager().addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_EMPTY, null, other);
        settings.setToken("t");
        settings.setKioskMode(true);
        launch();
        // Launching in kiosk mode enabled the alias, opened the system home settings with a toast
        // and paused refocus, so the settings screen can stay in front.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(home));
        assertEquals("android.settings.HOME_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(app.getString(R.string.vyber_kioskbase_ako_domovsku), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.refocusPaused);
    }

    @Test
    public void dropAdminTurnsKioskOffAndReleasesTheHold() throws Exception {
        DevicePolicyManager policy = app.getSystemService(DevicePolicyManager.class);
        ComponentName admin = new ComponentName(app, SpravcaZariadenia.class);
        // Device owner is set first; after saving kiosk and pripnutie, launch is expected in
        // locked lock task with one allowed package.
        shadowOf(policy).setDeviceOwner(admin);
        pair("{'zariadenie':{'url':'https://tabula.skola.sk'}}");
        NastaveniaAktivita screen = Robolectric.buildActivity(NastaveniaAktivita.class).setup().get();
        screen.kiosk.setChecked(true);
        screen.pripnutie.setChecked(true);
        screen.findViewById(R.id.ulozit).performClick();
        launch();
        ActivityManager manager = app.getSystemService(ActivityManager.class);
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, manager.getLockTaskModeState());
        assertEquals(1, policy.getLockTaskPackages(admin).length);

        // The rewritten admin file lists zrus_spravcu under prikazy, which the next poll picks up.
        admin("{'zariadenie':{'url':'https://tabula.skola.sk'},'prikazy':['zrus_spravcu']}");
        poll();
        // The command turned kiosk off, left lock task, emptied the allowed packages and disabled
        // the home alias.
        assertFalse(settings.isKioskMode());
        assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, manager.getLockTaskModeState());
        assertEquals(0, policy.getLockTaskPackages(admin).length);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(home));
        // zrus_spravcu is one of the commands needsConfirmation lists; its report carries this
        // text, not one of executeCommand's results for it.
        assertEquals("ruším správcovstvo zariadenia", server.reports.get(0).getString("vysledok"));
    }

    @Test
    public void lostFocusInKioskComesBackUnlessRefocusPaused() {
        // Only a token is set; no server runs, as base() points the modulo at a closed port.
        settings.setToken("t");
        settings.setKioskMode(true);
        launch();
        activity.onWindowFocusChanged(false);
        // A second of looper time lets the delayed return run, which starts HlavnaAktivita again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(HlavnaAktivita.class.getName(), back.getComponent().getClassName());

        // With refocusPaused set, the same focus loss starts nothing.
        activity.refocusPaused = true;
        activity.onWindowFocusChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
