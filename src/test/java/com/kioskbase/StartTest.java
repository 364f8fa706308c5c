/*
 * One Robolectric test: starting HlavnaAktivita from the launcher with no stored token makes it
 * start the pairing screen ParovacieAktivita.
 */
package com.kioskbase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.kioskbase.host.AndroidKeyStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherWithoutTokenOpensPairing() {
        // Installs the in-memory AndroidKeyStore provider so the activity can open its encrypted
        // settings.
        AndroidKeyStoreStandIn.install();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), HlavnaAktivita.class);
        HlavnaAktivita activity = Robolectric.buildActivity(HlavnaAktivita.class, launch).setup().get();
        // Drains the main looper so that a start posted there has happened before the next started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParovacieAktivita.class.getName(), next.getComponent().getClassName());
    }
}
