/*
 * Robolectric tests of device pairing. pair() builds ParovacieAktivita, stores the Modulo address
 * in settings, types the code and runs ActionTask 3. It first puts the screen in the state a
 * button press leaves: progress spinning and button disabled. After the main looper drains, the
 * task must have stopped the animator and re-enabled the button whatever the outcome. Success
 * stores a token and finishes into HlavnaAktivita. Each failure shows a message, keeps the screen
 * open and stores no token. ModuloServer is started from a temporary admin JSON file by the tests
 * that need one.
 */
package com.kioskbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.os.Looper;
import android.widget.EditText;

import com.kioskbase.host.AndroidKeyStoreStandIn;
import com.kioskbase.host.ModuloServer;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ActionTask;
import unnamed.KioskSettings;

/** Pairing: ActionTask 3 on ParovacieAktivita against a local Modulo. */
@RunWith(RobolectricTestRunner.class)
public class ParovanieTest {
    /**
     * Stays null in tests that start no server, hence the null check before stopping it.
     */
    private ModuloServer server;

    @Before
    public void setUp() {
        AndroidKeyStoreStandIn.install();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private ParovacieAktivita pair(String modulo, String code) {
        ParovacieAktivita activity = Robolectric.buildActivity(ParovacieAktivita.class).setup().get();
        // The Modulo address is handed over through settings, while the code goes into the kod
        // field.
        new KioskSettings(activity, 22).setModulo(modulo);
        ((EditText) activity.findViewById(R.id.kod)).setText(code);
        // A running animator and a disabled button mimic a started pairing, so the assertions
        // after run() show that the task undid both.
        ObjectAnimator animator = ObjectAnimator.ofFloat(activity.progress, "rotation", 0f, 360f);
        animator.start();
        activity.button.setEnabled(false);
        new ActionTask(activity, 3, animator).run();
        // The task's results reach the screen through the main looper; idling runs them before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(animator.isStarted());
        assertTrue(activity.button.isEnabled());
        return activity;
    }

    private void assertFails(String modulo, String code, String expected) {
        ParovacieAktivita activity = pair(modulo, code);
        assertEquals(expected, activity.message.getText().toString());
        assertFalse(activity.isFinishing());
        // An empty token means pairing stored nothing.
        assertEquals("", new KioskSettings(activity, 22).getToken());
    }

    private ModuloServer modulo(String adminJson) throws Exception {
        Path admin = Files.createTempFile("admin", ".json");
        Files.writeString(admin, adminJson);
        // Assigning the field as well lets tearDown stop this server.
        return server = ModuloServer.start(admin);
    }

    @Test
    public void goodCodePairsStoresTokenAndOpensMainScreen() throws Exception {
        // The device record has a url, so a good code from issueCode() ends on the main screen
        // with no message left.
        modulo("{\"kody\":[],\"zariadenie\":{\"url\":\"https://obsah.example/\"}}");
        ParovacieAktivita activity = pair(server.url(), server.issueCode());
        KioskSettings settings = new KioskSettings(activity, 22);
        assertFalse(settings.getToken().isEmpty());
        assertEquals(server.url(), settings.getModulo());
        assertEquals("", activity.message.getText().toString());
        assertTrue(activity.isFinishing());
        assertEquals(HlavnaAktivita.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The server log shows the claim really reached it as a POST.
        assertTrue(server.log.contains("POST /api/pair/claim"));
    }

    @Test
    public void pairedDeviceWithoutUrlSaysSo() throws Exception {
        // A device record without "url" still pairs and finishes, but the message says the device
        // has no address yet.
        modulo("{\"kody\":[],\"zariadenie\":{}}");
        ParovacieAktivita activity = pair(server.url(), server.issueCode());
        assertTrue(activity.message.getText().toString().startsWith("Spárované. Zariadenie zatiaľ nemá"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moduloWithoutHttpsIsRefused() {
        // No server runs here; the refusal comes from the http scheme alone, port 1
        // notwithstanding.
        assertFails("http://localhost:1", "123456", "Adresa Modula musí byť https://");
    }

    @Test
    public void refusedCodeShowsStatusMessage() throws Exception {
        modulo("{\"kody\":[]}");
        // With an empty "kody" list, code 000000 is refused and its message shown.
        assertFails(server.url(), "000000", "Neplatný alebo použitý kód");
    }

    @Test
    public void httpErrorWithoutStatusMessageShowsCode() throws Exception {
        // answer() makes the server reply to the /chyba address with HTTP 500 and an HTML body.
        // The screen then falls back to a message carrying the status code.
        modulo("{}").answer("/chyba", 500, "<html>chyba</html>");
        assertFails(server.url() + "/chyba", "123456", "Párovanie zlyhalo (HTTP 500)");
    }

    @Test
    public void answerWithoutTokenFails() throws Exception {
        // A 200 reply whose JSON has no token counts as a failure.
        modulo("{}").answer("/bez-tokenu", 200, "{}");
        assertFails(server.url() + "/bez-tokenu", "123456", "Server nevrátil token");
    }

    @Test
    public void noServerListening() throws Exception {
        int port;
        // Binding port 0 picks a free port, and closing the socket at once leaves nothing
        // listening there, so the connection is refused and the network message is shown.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertFails("https://localhost:" + port, "123456", "Nepodarilo sa spojiť so serverom. Skontroluj sieť.");
    }
}
