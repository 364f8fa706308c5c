// Stands in for the Modulo admin server: HTTPS on localhost with the API the app calls (pairing, poll, commands, screenshots, update).
package com.kioskbase.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ModuloServer {
    private static final char[] PASS = "modulo".toCharArray();
    private static KeyStore keyStore;

    /** "METHOD path" per request. */
    public final List<String> log = new CopyOnWriteArrayList<>();
    /** The diagnostics body of each poll. */
    public final List<JSONObject> diagnostics = new CopyOnWriteArrayList<>();
    /** {"prikaz","vysledok"} of each command report. */
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    /** The PNG of each screenshot upload. */
    public final List<byte[]> screenshots = new CopyOnWriteArrayList<>();

    private final Path admin;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> issued = new HashSet<>();
    private final Set<String> claimed = new HashSet<>();
    /** Paired devices: token -> position of the next command in the admin's "prikazy". */
    private final Map<String, Integer> devices = new HashMap<>();
    private HttpsServer http;
    private ExecutorService executor;

    private ModuloServer(Path admin) {
        this.admin = admin;
    }

    /** Starts the server on a free localhost port and makes this JVM trust its certificate. */
    public static ModuloServer start(Path adminJson) throws Exception {
        ModuloServer server = new ModuloServer(adminJson);
        KeyStore keys = keys();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, PASS);
        SSLContext serverContext = SSLContext.getInstance("TLS", "SunJSSE");
        serverContext.init(kmf.getKeyManagers(), null, null);

        KeyStore trusted = KeyStore.getInstance("PKCS12", "SUN");
        trusted.load(null, null);
        trusted.setCertificateEntry("modulo", keys.getCertificate("modulo"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(trusted);
        SSLContext clientContext = SSLContext.getInstance("TLS", "SunJSSE");
        clientContext.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> "localhost".equals(host));

        server.http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.http.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.http.createContext("/", server::handle);
        server.executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "modulo");
            thread.setDaemon(true);
            return thread;
        });
        server.http.setExecutor(server.executor);
        server.http.start();
        return server;
    }

    /** A self-signed certificate for CN=localhost (SAN DNS localhost), made once per JVM by keytool. */
    private static synchronized KeyStore keys() throws Exception {
        if (keyStore == null) {
            Path dir = Files.createTempDirectory("modulo");
            Path file = dir.resolve("modulo.p12");
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "modulo", "-keyalg", "EC", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
                    "-validity", "30", "-storetype", "PKCS12", "-keystore", file.toString(),
                    "-storepass", new String(PASS), "-keypass", new String(PASS)).redirectErrorStream(true).start();
            String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool: " + output);
            }
            KeyStore store = KeyStore.getInstance("PKCS12", "SUN");
            try (InputStream in = Files.newInputStream(file)) {
                store.load(in, PASS);
            }
            Files.delete(file);
            Files.delete(dir);
            keyStore = store;
        }
        return keyStore;
    }

    public String url() {
        return "https://localhost:" + http.getAddress().getPort();
    }

    /** A fresh pairing code, valid for one claim. */
    public synchronized String issueCode() {
        String code;
        do {
            code = String.valueOf(100000 + random.nextInt(900000));
        } while (issued.contains(code) || claimed.contains(code));
        issued.add(code);
        return code;
    }

    /** Answers every request under path with this status and body, as a server that is not Modulo would. */
    public void answer(String path, int status, String body) {
        http.createContext(path, exchange -> send(exchange, status, body.getBytes(StandardCharsets.UTF_8), "text/plain"));
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private synchronized String claim(String code, JSONArray kody) {
        boolean known = issued.contains(code);
        for (int i = 0; kody != null && i < kody.length(); i++) {
            known |= code.equals(kody.optString(i));
        }
        if (!known || !claimed.add(code)) {
            return null;
        }
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        devices.put(token.toString(), 0);
        return token.toString();
    }

    /** The device's next queued command, or null; handed out on each poll until the device reports it. */
    private synchronized String nextCommand(String token, JSONArray prikazy) {
        int next = devices.get(token);
        return prikazy == null || next >= prikazy.length() ? null : prikazy.optString(next);
    }

    private synchronized void reported(String token, JSONArray prikazy, String prikaz) {
        int next = devices.get(token);
        if (prikazy != null && next < prikazy.length() && prikazy.optString(next).equals(prikaz)) {
            devices.put(token, next + 1);
        }
    }

    private synchronized boolean paired(String token) {
        return devices.containsKey(token);
    }

    private JSONObject update(JSONObject settings) throws Exception {
        JSONObject aktualizacia = settings.optJSONObject("aktualizacia");
        return aktualizacia == null ? null
                : new JSONObject().put("verzia", aktualizacia.optString("verzia")).put("url", url() + "/files/kioskbase.apk");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        log.add(request);
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status = 200;
        JSONObject reply = new JSONObject();
        try {
            JSONObject settings = new JSONObject(new String(Files.readAllBytes(admin), StandardCharsets.UTF_8));
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
            if (request.equals("GET /files/kioskbase.apk")) {
                JSONObject aktualizacia = settings.optJSONObject("aktualizacia");
                send(exchange, 200, new byte[aktualizacia == null ? 0 : aktualizacia.optInt("subor_kb") * 1024],
                        "application/vnd.android.package-archive");
                return;
            } else if (request.equals("POST /api/pair/claim")) {
                String code = new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("code").trim();
                String newToken = claim(code, settings.optJSONArray("kody"));
                if (newToken == null) {
                    status = 404;
                    reply.put("statusMessage", "Neplatný alebo použitý kód");
                } else {
                    reply.put("token", newToken);
                }
            } else if (!request.startsWith("POST /api/device/") && !request.startsWith("GET /api/device/")) {
                status = 404;
                reply.put("statusMessage", "Nenájdené");
            } else if (!paired(token)) {
                status = 401;
                reply.put("statusMessage", "Neznáme zariadenie");
            } else if (request.equals("POST /api/device/poll")) {
                diagnostics.add(new JSONObject(new String(body, StandardCharsets.UTF_8)));
                JSONObject device = settings.optJSONObject("zariadenie");
                reply = new JSONObject(device == null ? "{}" : device.toString());
                reply.put("verejna_ip", exchange.getRemoteAddress().getAddress().getHostAddress());
                reply.put("prikaz", nextCommand(token, settings.optJSONArray("prikazy")));
                reply.put("aktualizacia", update(settings));
                reply.put("cas", System.currentTimeMillis());
            } else if (request.equals("POST /api/device/command")) {
                JSONObject report = new JSONObject(new String(body, StandardCharsets.UTF_8));
                reports.add(report);
                reported(token, settings.optJSONArray("prikazy"), report.optString("prikaz"));
                JSONArray refused = settings.optJSONArray("odmietnut");
                for (int i = 0; refused != null && i < refused.length(); i++) {
                    if (refused.optString(i).equals(report.optString("prikaz"))) {
                        status = 409;
                        reply.put("statusMessage", "Príkaz odmietnutý");
                    }
                }
                if (status == 200) {
                    reply.put("ok", true);
                }
            } else if (request.equals("POST /api/device/screenshot")) {
                screenshots.add(body);
                reply.put("ok", true);
            } else if (request.equals("GET /api/device/update")) {
                reply.put("aktualizacia", update(settings));
            } else {
                status = 404;
                reply.put("statusMessage", "Nenájdené");
            }
        } catch (Exception e) {
            status = 400;
            reply = new JSONObject();
            try {
                reply.put("statusMessage", "Chybná požiadavka");
            } catch (Exception ignored) {
            }
        }
        send(exchange, status, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
