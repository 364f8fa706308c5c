/*
 * Backs up the cookies under the typed name, marked as a service backup when the box is checked,
 * toasts the returned text and refreshes the backups screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.kioskbase.ZalohyAktivita;

/** The new backup dialog's save button. */
public final class SaveBackupListener implements DialogInterface.OnClickListener {
    public final ZalohyAktivita activity;
    public final EditText name;
    public final CheckBox service;

    public SaveBackupListener(ZalohyAktivita activity, EditText name, CheckBox service) {
        this.activity = activity;
        this.name = name;
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is shown as returned, success or failure, and refresh runs in either case.
        String text = CookieBackup.backupCookies(activity, name.getText().toString(), service.isChecked());
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        activity.refresh();
    }
}
