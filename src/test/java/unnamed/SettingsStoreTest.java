/*
 * Robolectric tests of KioskSettings storage and host rules. The first test writes through one
 * instance, reads through a fresh one, then inspects the raw shared preferences "kotva_nastavenia"
 * for plain text. The second test shows isHostAllowed accepting the stored URL's exact host plus
 * the "domeny" entries. Those entries may be split by commas, semicolons or newlines, are trimmed
 * and compared regardless of case, and a "*." entry also covers the bare domain and deeper
 * subdomains.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.kioskbase.host.AndroidKeyStoreStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
    private Context context;
    private KioskSettings settings;

    @Before
    public void setUp() {
        AndroidKeyStoreStandIn.install();
        context = RuntimeEnvironment.getApplication();
        settings = new KioskSettings(context, 22);
    }

    @Test
    public void reopenedSettingsReadBackAndTheFileHoldsNoPlainText() {
        // Surrounding spaces are trimmed when the token is saved.
        settings.setToken(" tajny-token-42 ");
        settings.setKioskMode(true);
        ((SecurePreferences) settings.delegate).edit().putLong("auto_zaloha_kedy", 1234567L).apply();

        KioskSettings reopened = new KioskSettings(context, 22);
        assertEquals("tajny-token-42", reopened.getToken());
        assertTrue(reopened.isKioskMode());
        assertEquals(1234567L, ((SecurePreferences) reopened.delegate).getLong("auto_zaloha_kedy", 0L));

        Map<String, ?> raw = context.getSharedPreferences("kotva_nastavenia", 0).getAll();
        // two keysets and three values
        assertEquals(5, raw.size());
        String stored = raw.toString();
        // Neither key names nor values show up in the raw dump, so both are stored in encrypted
        // form.
        for (String plain : new String[]{"token", "tajny", "kiosk", "auto_zaloha", "1234567"}) {
            assertFalse(plain, stored.contains(plain));
        }
    }

    @Test
    public void hostAllowedByUrlAndDomainEntries() {
        // With no URL and no domains, no host is allowed.
        assertFalse(settings.isHostAllowed("https://example.org/"));

        settings.setUrl("https://kiosk.firma.sk/start");
        ((SecurePreferences) settings.delegate).edit().putString("domeny", " *.Example.org, shop.test;\nintra.local ").apply();

        assertTrue(settings.isHostAllowed("https://kiosk.firma.sk/iny"));
        assertTrue(settings.isHostAllowed("https://example.org/"));
        assertTrue(settings.isHostAllowed("https://a.b.example.org/x"));
        assertTrue(settings.isHostAllowed("https://shop.test/"));
        // The http scheme and an uppercase host are still allowed.
        assertTrue(settings.isHostAllowed("http://INTRA.local/"));
        assertFalse(settings.isHostAllowed("https://badexample.org/"));
        // The bare parent firma.sk is refused, since the URL allows only its exact host.
        assertFalse(settings.isHostAllowed("https://firma.sk/"));
        assertFalse(settings.isHostAllowed("about:blank"));
    }
}
