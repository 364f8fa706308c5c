package unnamed;

import android.widget.Toast;

import com.kioskbase.HlavnaAktivita;

/** Shows a text on the main screen: role 0 a command's result, role 2 the backup's result. */
public final class UpdateTextTask implements Runnable {
    public final HlavnaAktivita activity;
    public final String text;
    public final int role;

    public UpdateTextTask(HlavnaAktivita activity, String text, int role) {
        this.activity = activity;
        this.text = text;
        this.role = role;
    }

    @Override
    public void run() {
        if (!StringUtils.isBlank(this.text)) {
            Toast.makeText(this.activity, this.role == 2 ? "Záloha: " + this.text : this.text, Toast.LENGTH_LONG).show();
        }
    }
}
