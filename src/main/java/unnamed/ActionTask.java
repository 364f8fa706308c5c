/*
 * Runs one of several jobs picked by an integer action code, casting the shared receiver and
 * argument fields to the types that code expects. Code 0 runs a Runnable and then releases a
 * CallbackGuard. Code 1 decides whether the main activity must go to pairing. Code 2 shows a
 * toast. Code 3 does the whole pairing exchange with the module server and hands a PairingResult
 * to the UI thread. Any other code passes a Typeface to a TypefaceConsumer. A receiver or argument
 * of the wrong type for its code fails with a ClassCastException in run.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.Toast;

import com.kioskbase.HlavnaAktivita;
import com.kioskbase.NastaveniaAktivita;
import com.kioskbase.ParovacieAktivita;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONObject;

public final class ActionTask implements Runnable {
   public final int action;
   public final Object receiver;
   public final Object argument;

   /**
    * The action code decides how run casts receiver and argument, so callers must pair them as
    * that case expects.
    */
   public ActionTask(Object receiver, int action, Object argument) {
      this.action = action;
      this.receiver = receiver;
      this.argument = argument;
   }

   @Override
   public final void run() {
      String body = null;
      switch (action) {
         case 0: {
            CallbackGuard guard = (CallbackGuard) receiver;
            Runnable runnable = (Runnable) argument;
            // The finally block releases the guard even when the runnable throws, and the
            // exception still propagates to the caller.
            try {
               runnable.run();
            } finally {
               guard.release();
            }
            return;
         }
         case 1: {
            HlavnaAktivita aktivita = (HlavnaAktivita) receiver;
            JSONObject config = (JSONObject) argument;
            KioskSettings settings = aktivita.settings;
            if (settings == null) {
               IoUtils.reportMissing("nastavenia");
               throw null;
            }
            // An empty stored token means the device is not paired, so the pairing screen replaces
            // this activity. When a token exists but config is null, nothing happens.
            if (StringUtils.isEmpty(settings.getToken())) {
               aktivita.startActivity(new Intent(aktivita, ParovacieAktivita.class));
               aktivita.finish();
            } else if (config != null) {
               aktivita.loadConfiguredUrl();
            }
            return;
         }
         case 2: {
            NastaveniaAktivita aktivita = (NastaveniaAktivita) receiver;
            String message = (String) argument;
            Toast.makeText(aktivita, message, Toast.LENGTH_LONG).show();
            return;
         }
         case 3: {
            ParovacieAktivita aktivita = (ParovacieAktivita) receiver;
            ObjectAnimator animator = (ObjectAnimator) argument;
            String code = aktivita.codeInput.toString();
            KioskSettings settings = new KioskSettings(aktivita, 22);
            String modulo = settings.getModulo();
            // An empty stored module address falls back to the built-in default before the https
            // check.
            if (StringUtils.isEmpty(modulo)) {
               modulo = "https://api.service.example";
            }

            PairingResult result;
            // Every path assigns result and leaves this labelled block, so the single
            // runOnUiThread call below reports success and failure alike.
            pairing: {
               if (!TextUtils2.startsWith(modulo, "https://", false)) {
                  result = new PairingResult("Adresa Modula musí byť https://", false);
                  break pairing;
               }

               try {
                  String payload = new JSONObject().put("code", code).toString();
                  HttpURLConnection connection = (HttpURLConnection) new URL(modulo.concat("/api/pair/claim")).openConnection();
                  connection.setRequestMethod("POST");
                  // A connect or read that stalls past 12000 ms throws, which lands in the outer
                  // catch with the network message.
                  connection.setConnectTimeout(12000);
                  connection.setReadTimeout(12000);
                  connection.setRequestProperty("Content-Type", "application/json");
                  connection.setDoOutput(true);
                  OutputStream outputStream = connection.getOutputStream();

                  Charset charset;
                  try {
                     // The same charset encodes the request body and decodes the response.
                     charset = Encodings.UTF_8;
                     byte[] bytes = payload.getBytes(charset);
                     outputStream.write(bytes);
                  } catch (Throwable writeError) {
                     // The stream is closed before the original write error is rethrown to the
                     // outer catch.
                     StreamUtils.closeSuppressed(outputStream, writeError);
                     throw writeError;
                  }

                  outputStream.close();
                  int responseCode = connection.getResponseCode();
                  InputStream inputStream;
                  // A 2xx response is read from the input stream and any other from the error
                  // stream, which can be null, hence the null check below.
                  if (200 <= responseCode && responseCode < 300) {
                     inputStream = connection.getInputStream();
                  } else {
                     inputStream = connection.getErrorStream();
                  }

                  if (inputStream != null) {
                     InputStreamReader reader = new InputStreamReader(inputStream, charset);
                     try {
                        body = IoUtils.readAll(new BufferedReader(reader, 8192));
                     } catch (Throwable readError) {
                        StreamUtils.closeSuppressed(reader, readError);
                        connection.disconnect();
                        throw readError;
                     }
                     reader.close();
                  }

                  String statusMessage = "";
                  // A missing body becomes "", so a 2xx with no body makes new JSONObject throw
                  // and ends in the outer catch.
                  if (body == null) {
                     body = "";
                  }

                  connection.disconnect();
                  if (200 <= responseCode && responseCode < 300) {
                     // optString gives "" for an absent key, so a 2xx JSON reply without a token
                     // becomes a failure result.
                     String token = new JSONObject(body).optString("token");
                     if (StringUtils.isEmpty(token)) {
                        result = new PairingResult("Server nevrátil token", false);
                        break pairing;
                     }

                     // The module and token are stored only after a non-empty token arrives, so a
                     // failed attempt leaves the earlier settings untouched.
                     settings.setModulo(modulo);
                     settings.setToken(token);
                     Log.i("SignageApp", "Spárované s ".concat(modulo));
                     // Both outcomes count as success. The message is empty only when pollServer
                     // returns non-null and a URL is now stored; otherwise it says the device has
                     // nothing to show yet.
                     result = StreamUtils.pollServer(aktivita) != null && !StringUtils.isEmpty(settings.getUrl())
                           ? new PairingResult("", true)
                           : new PairingResult("Spárované. Zariadenie zatiaľ nemá čo zobrazovať — nastav mu účel v administrácii.", true);
                     break pairing;
                  }

                  // The error body may not be JSON; fall back to the HTTP status then.
                  try {
                     statusMessage = new JSONObject(body).optString("statusMessage");
                  } catch (Exception ignored) {
                  }

                  // For example, a 404 whose body has no statusMessage gives the message
                  // "Párovanie zlyhalo (HTTP 404)".
                  String message = StringUtils.isEmpty(statusMessage)
                        ? "Párovanie zlyhalo (HTTP " + responseCode + ")"
                        : statusMessage;
                  result = new PairingResult(message, false);
                  break pairing;
               } catch (Exception e) {
                  Log.w("SignageApp", "Párovanie zlyhalo: " + e.getMessage());
                  result = new PairingResult("Nepodarilo sa spojiť so serverom. Skontroluj sieť.", false);
               }
            }

            aktivita.runOnUiThread(new PairingUiUpdate(aktivita, animator, result, 2));
            return;
         }
         // Every code other than 0 to 3 ends up here.
         default:
            ((TypefaceConsumer) receiver).accept((Typeface) argument);
            return;
      }
   }
}
