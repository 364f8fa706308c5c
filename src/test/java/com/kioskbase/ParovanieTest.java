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
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ActionTask;
import unnamed.KioskSettings;

/** Pairing (issue 4): ActionTask 3 on ParovacieAktivita against a local Modulo. */
@RunWith(RobolectricTestRunner.class)
public class ParovanieTest {
    private ModuloServer server;
    private HttpsServer fake;
    private final SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

    @Before
    public void setUp() {
        AndroidKeyStoreStandIn.install();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        if (fake != null) {
            fake.stop(0);
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        }
    }

    private ParovacieAktivita pair(String modulo, String code) {
        ParovacieAktivita activity = Robolectric.buildActivity(ParovacieAktivita.class).setup().get();
        new KioskSettings(activity, 22).setModulo(modulo);
        ((EditText) activity.findViewById(R.id.kod)).setText(code);
        ObjectAnimator animator = ObjectAnimator.ofFloat(activity.progress, "rotation", 0f, 360f);
        animator.start();
        activity.button.setEnabled(false);
        new ActionTask(activity, 3, animator).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(animator.isStarted());
        assertTrue(activity.button.isEnabled());
        return activity;
    }

    private void assertFails(String modulo, String code, String expected) {
        ParovacieAktivita activity = pair(modulo, code);
        assertEquals(expected, activity.message.getText().toString());
        assertFalse(activity.isFinishing());
        assertEquals("", new KioskSettings(activity, 22).getToken());
    }

    private ModuloServer modulo(String adminJson) throws Exception {
        Path admin = Files.createTempFile("admin", ".json");
        Files.writeString(admin, adminJson);
        return server = ModuloServer.start(admin);
    }

    /** A local HTTPS server that answers every request with the given status and body. */
    private String answering(int status, String body) throws Exception {
        Path store = Files.createTempDirectory("kb").resolve("k.p12");
        char[] password = "heslo1".toCharArray();
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "k",
                "-keyalg", "EC", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-storetype", "PKCS12",
                "-keystore", store.toString(), "-storepass", "heslo1").start().waitFor();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(Files.newInputStream(store), password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keys, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX");
        trust.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        fake = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        fake.setHttpsConfigurator(new HttpsConfigurator(ssl));
        fake.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fake.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        return "https://localhost:" + fake.getAddress().getPort();
    }

    @Test
    public void goodCodePairsStoresTokenAndOpensMainScreen() throws Exception {
        modulo("{\"kody\":[],\"zariadenie\":{\"url\":\"https://obsah.example/\"}}");
        ParovacieAktivita activity = pair(server.url(), server.issueCode());
        KioskSettings settings = new KioskSettings(activity, 22);
        assertFalse(settings.getToken().isEmpty());
        assertEquals(server.url(), settings.getModulo());
        assertEquals("", activity.message.getText().toString());
        assertTrue(activity.isFinishing());
        assertEquals(HlavnaAktivita.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.log.contains("POST /api/pair/claim"));
    }

    @Test
    public void pairedDeviceWithoutUrlSaysSo() throws Exception {
        modulo("{\"kody\":[],\"zariadenie\":{}}");
        ParovacieAktivita activity = pair(server.url(), server.issueCode());
        assertTrue(activity.message.getText().toString().startsWith("Spárované. Zariadenie zatiaľ nemá"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moduloWithoutHttpsIsRefused() {
        assertFails("http://localhost:1", "123456", "Adresa Modula musí byť https://");
    }

    @Test
    public void refusedCodeShowsStatusMessage() throws Exception {
        modulo("{\"kody\":[]}");
        assertFails(server.url(), "000000", "Neplatný alebo použitý kód");
    }

    @Test
    public void httpErrorWithoutStatusMessageShowsCode() throws Exception {
        assertFails(answering(500, "<html>chyba</html>"), "123456", "Párovanie zlyhalo (HTTP 500)");
    }

    @Test
    public void answerWithoutTokenFails() throws Exception {
        assertFails(answering(200, "{}"), "123456", "Server nevrátil token");
    }

    @Test
    public void noServerListening() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertFails("https://localhost:" + port, "123456", "Nepodarilo sa spojiť so serverom. Skontroluj sieť.");
    }
}
