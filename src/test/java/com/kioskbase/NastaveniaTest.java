/*
 * Robolectric tests of the settings screen NastaveniaAktivita. Each test fills the screen's
 * fields, clicks the save button, then opens a fresh KioskSettings to check what was actually
 * stored. The tests cover three rules: addresses are trimmed; a PIN is stored as a salted hash
 * that an empty PIN field leaves alone; and an http Modulo address refuses the save.
 * AndroidKeyStoreStandIn.install() runs before the activity is built.
 */
package com.kioskbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.kioskbase.host.AndroidKeyStoreStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.KioskSettings;
import unnamed.SecurePreferences;

/** Settings screen. */
@RunWith(RobolectricTestRunner.class)
public class NastaveniaTest {
    private NastaveniaAktivita activity;

    @Before
    public void setUp() {
        AndroidKeyStoreStandIn.install();
        // setup() drives the activity through create, start and resume, so its view fields modulo,
        // url, pin and kiosk exist and can be filled directly.
        activity = Robolectric.buildActivity(NastaveniaAktivita.class).setup().get();
    }

    private static String pinHash(KioskSettings settings) {
        // Reads the hash straight from the SecurePreferences delegate under "pin_hash", giving ""
        // when no PIN was ever stored.
        return ((SecurePreferences) settings.delegate).getString("pin_hash", "");
    }

    private KioskSettings save(String modulo, String url, String pin, boolean kiosk) {
        activity.modulo.setText(modulo);
        activity.url.setText(url);
        activity.pin.setText(pin);
        activity.kiosk.setChecked(kiosk);
        activity.findViewById(R.id.ulozit).performClick();
        // A new KioskSettings reads back what the click persisted, so assertions see stored values
        // and not the activity's fields.
        return new KioskSettings(activity, 22);
    }

    @Test
    public void savedSettingsReachNextSettings() {
        KioskSettings settings = save("https://modulo.example/ ", " https://obsah.example/ ", "1234", true);
        assertEquals("Nastavenia uložené", ShadowToast.getTextOfLatestToast());
        assertEquals("https://modulo.example", settings.getModulo());
        assertEquals("https://obsah.example/", settings.getUrl());
        assertTrue(settings.isKioskMode());
        String salt = ((SecurePreferences) settings.delegate).getString("pin_sol", "");
        // The salt is stored beside the hash under "pin_sol", so the expected hash is recomputed
        // with sha256Hex("1234", salt) rather than written out.
        assertEquals(KioskSettings.sha256Hex("1234", salt), pinHash(settings));

        // The zalohy button opens the cookie backups screen ZalohyAktivita.
        activity.findViewById(R.id.zalohy).performClick();
        assertEquals(ZalohyAktivita.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsClearUrlAndKeepPin() {
        // The first save stores PIN 1234. The second save, with an empty PIN and a whitespace-only
        // URL, clears the URL to "" but keeps the same hash.
        String hash = pinHash(save("", "https://obsah.example/", "1234", false));
        KioskSettings settings = save("", "  ", "", false);
        assertEquals("", settings.getUrl());
        assertEquals("", settings.getModulo());
        assertEquals(hash, pinHash(settings));
    }

    @Test
    public void moduloWithoutHttpsIsRefused() {
        // The http Modulo address is refused with a toast. Nothing from that click is stored: the
        // URL stays "" and kiosk mode false, even though both were filled.
        KioskSettings settings = save("http://modulo.example", "https://obsah.example/", "", false);
        assertEquals("Adresa Modula musí byť https://", ShadowToast.getTextOfLatestToast());
        assertEquals("", settings.getUrl());
        assertFalse(settings.isKioskMode());
    }
}
