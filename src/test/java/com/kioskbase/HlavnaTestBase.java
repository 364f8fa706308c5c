package com.kioskbase;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.kioskbase.host.AndroidKeyStoreStandIn;
import com.kioskbase.host.ModuloServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.KioskSettings;
import unnamed.KioskTask;

/** A paired device against a local Modulo, and the main screen launched as the launcher does. */
public abstract class HlavnaTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected Application app;
    protected KioskSettings settings;
    protected ModuloServer server;
    protected HlavnaAktivita activity;
    private Path admin;

    @Before
    public void base() {
        AndroidKeyStoreStandIn.install();
        app = RuntimeEnvironment.getApplication();
        settings = new KioskSettings(app, 22);
        // Never the default Modulo: a closed port here until pair() starts one.
        settings.setModulo("https://localhost:1");
    }

    @After
    public void stopServer() {
        waitPoll();
        if (server != null) {
            server.stop();
        }
    }

    /** Starts Modulo with the admin JSON (single quotes for double) and pairs through a code. */
    protected void pair(String adminJson) throws Exception {
        admin = folder.newFile("admin.json").toPath();
        admin(adminJson);
        server = ModuloServer.start(admin);
        settings.setModulo(server.url());
        HttpURLConnection claim = (HttpURLConnection) new URL(server.url() + "/api/pair/claim").openConnection();
        claim.setRequestMethod("POST");
        claim.setDoOutput(true);
        try (OutputStream out = claim.getOutputStream()) {
            out.write(("{\"code\":\"" + server.issueCode() + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        settings.setToken(new JSONObject(new String(claim.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("token"));
    }

    protected void admin(String json) throws Exception {
        Files.write(admin, json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    protected HlavnaAktivita launch() {
        activity = Robolectric.buildActivity(HlavnaAktivita.class).setup().get();
        waitPoll();
        return activity;
    }

    /** One poll run as the activity runs it, then what it posted to the UI thread. */
    protected void poll() {
        activity.pollRunning.set(true);
        new KioskTask(activity, 0).run();
        idle();
    }

    /** Waits for the activity's background poll, running what it posts. */
    protected void waitPoll() {
        waitUntil(() -> activity == null || !activity.pollRunning.get());
    }

    /** Runs the UI thread's tasks until the condition holds (at most 20 s). */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        do {
            idle();
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.yield();
        } while (!condition.getAsBoolean());
        idle();
    }

    protected WebView content() {
        return (WebView) activity.binding.container.getChildAt(0);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
