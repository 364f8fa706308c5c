// Stands in for the device: starts the app under Robolectric against ModuloServer and prints what it does (see README).
package com.kioskbase.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.kioskbase.HlavnaAktivita;
import com.kioskbase.ParovacieAktivita;
import com.kioskbase.R;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Run by: mvn -q -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dkod=..] [-Dsekundy=..] [-Dadmin=..] */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static final long STEP = 100;

    private ModuloServer server;
    private String code;
    private HlavnaAktivita main;
    private TextView message;
    private String lastMessage = "";
    private String lastUrl;
    private int logged;
    private int toasts;

    @Test
    public void start() throws Exception {
        AndroidKeyStoreStandIn.install();
        server = ModuloServer.start(Paths.get(property("admin", "stubs/host/modulo-admin.json")));
        code = property("kod", null);
        if (code == null) {
            code = server.issueCode();
        }
        long seconds = Long.parseLong(property("sekundy", "60"));
        System.out.println("Modulo: " + server.url() + ", kód: " + code + ", " + seconds + " s");
        try {
            open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), HlavnaAktivita.class.getName()));
            long end = System.currentTimeMillis() + seconds * 1000;
            while (System.currentTimeMillis() < end) {
                step();
            }
        } finally {
            server.stop();
        }
        System.out.println("koniec, požiadaviek: " + server.log.size());
    }

    private static String property(String name, String fallback) {
        String value = System.getProperty(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    /** Opens a screen as the system would, and pairs when it is the pairing screen. */
    private void open(Intent intent) throws Exception {
        String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
        if (!name.startsWith("com.kioskbase.")) {
            System.out.println("zámer: " + intent);
            return;
        }
        System.out.println("obrazovka: " + name.substring(name.lastIndexOf('.') + 1));
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        if (activity instanceof HlavnaAktivita) {
            main = (HlavnaAktivita) activity;
        } else if (activity instanceof ParovacieAktivita) {
            ((TextView) activity.findViewById(R.id.modulo)).setText(server.url());
            ((TextView) activity.findViewById(R.id.kod)).setText(code);
            message = activity.findViewById(R.id.sprava);
            activity.findViewById(R.id.parovat).performClick();
        }
    }

    /** Lets the app run for one step (its main looper and, by a real sleep, its threads) and prints what changed. */
    private void step() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
        Thread.sleep(STEP);
        Application app = RuntimeEnvironment.getApplication();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            open(next);
        }
        while (logged < server.log.size()) {
            System.out.println("požiadavka: " + server.log.get(logged++));
        }
        if (message != null && !lastMessage.equals(message.getText().toString())) {
            lastMessage = message.getText().toString();
            System.out.println("správa: " + lastMessage);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        ViewGroup container = main == null ? null : main.findViewById(R.id.container);
        for (int i = 0; container != null && i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof WebView) {
                String url = shadowOf((WebView) container.getChildAt(i)).getLastLoadedUrl();
                if (url != null && !url.equals(lastUrl)) {
                    lastUrl = url;
                    System.out.println("stránka: " + url);
                }
            }
        }
    }
}
