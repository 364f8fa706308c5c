package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/** The device's requests to its Modulo server. */
public final class StreamUtils {
    /**
     * Sends the diagnostics, stores what the answer sets for the device (url, domeny, the clock
     * offset) and returns the answer; null on any failure.
     */
    public static JSONObject pollServer(Context context) {
        JSONObject json;
        try {
            byte[] body = new JSONObject(DeviceUtils.collectDiagnostics(context)).toString().getBytes(Encodings.UTF_8);
            json = request(context, "POST", "/api/device/poll", body, "application/json");
        } catch (Exception e) {
            Log.w("Kioskbase", "Diagnostika zlyhala: " + e.getMessage());
            return null;
        }
        if (json == null) {
            return null;
        }
        KioskSettings settings = new KioskSettings(context, 22);
        if (!json.isNull("url")) {
            settings.setUrl(json.optString("url"));
        }
        if (!json.isNull("domeny")) {
            SharedPreferences.Editor editor = ((SecurePreferences) settings.delegate).edit();
            editor.putString("domeny", json.optString("domeny"));
            editor.apply();
        }
        if (!json.isNull("cas")) {
            ClockSync.offsetMillis = json.optLong("cas") - System.currentTimeMillis();
        }
        return json;
    }

    /** {"aktualizacia": {"verzia", "url"}} as Modulo has it for the device; null on failure. */
    public static JSONObject fetchUpdateInfo(Context context) {
        return request(context, "GET", "/api/device/update", null, null);
    }

    /** Draws the view into a PNG on the UI thread and uploads it; returns the text to report. */
    public static String captureScreenshot(Activity activity, View view) {
        try {
            FutureTask<byte[]> drawing = new FutureTask<>(() -> {
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                        Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                bitmap.recycle();
                return output.toByteArray();
            });
            activity.runOnUiThread(drawing);
            byte[] png = drawing.get(15, TimeUnit.SECONDS);
            return request(activity, "POST", "/api/device/screenshot", png, "image/png") != null
                    ? "snímka odoslaná (" + png.length + " B)"
                    : "snímku sa nepodarilo odoslať";
        } catch (Exception e) {
            return "snímka zlyhala: " + e.getMessage();
        }
    }

    /** Closes after an error, keeping a failure to close as suppressed by that error. */
    public static void closeSuppressed(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }

    /**
     * One authorized request to Modulo; the JSON of a 2xx answer, else null. A blank modulo is the
     * default one, as for pairing; with a modulo not https or no token nothing is sent.
     */
    static JSONObject request(Context context, String method, String path, byte[] body, String contentType) {
        KioskSettings settings = new KioskSettings(context, 22);
        String modulo = settings.getModulo();
        if (StringUtils.isBlank(modulo)) {
            modulo = "https://api.service.example";
        }
        String token = settings.getToken();
        if (!TextUtils2.startsWith(modulo, "https://", false) || StringUtils.isBlank(token)) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(modulo + path).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(12000);
            connection.setReadTimeout(12000);
            connection.setRequestProperty("Authorization", "Bearer " + token);
            if (body != null) {
                connection.setRequestProperty("Content-Type", contentType);
                connection.setDoOutput(true);
                try (OutputStream output = connection.getOutputStream()) {
                    output.write(body);
                }
            }
            try {
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    Log.w("Kioskbase", method + " " + path + ": HTTP " + code);
                    return null;
                }
                String text;
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream(), Encodings.UTF_8))) {
                    text = IoUtils.readAll(reader);
                }
                return new JSONObject(StringUtils.isBlank(text) ? "{}" : text);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.w("Kioskbase", method + " " + path + " zlyhalo: " + e.getMessage());
            return null;
        }
    }
}
