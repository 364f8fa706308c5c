/*
 * Handles a confirmed backups dialog: role 0 clears every WebView cookie, and any other role
 * deletes the service copy through CookieBackup and takes the text it returns. Both roles show a
 * toast and refresh the list.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.kioskbase.ZalohyAktivita;

/** Role 0 logs the content out (its cookies cleared), role 1 deletes the service copy. */
public final class BackupDialogListener implements DialogInterface.OnClickListener {
    public final ZalohyAktivita activity;
    public final int role;

    public BackupDialogListener(ZalohyAktivita activity, int role) {
        this.activity = activity;
        this.role = role;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text;
        if (role == 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            // Removal runs asynchronously with no callback; flush then writes the cookie store to
            // storage.
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
            text = "odhlásené";
        } else {
            text = CookieBackup.deleteServiceBackup(activity);
        }
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        activity.refresh();
    }
}
