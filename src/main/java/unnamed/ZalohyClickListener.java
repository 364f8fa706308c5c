/*
 * One listener type serves several buttons of ZalohyAktivita, and the action code given at
 * construction picks the behaviour. Code 0 closes the activity. Code 1 builds a dialog with a name
 * field and a checkbox and hands both views to SaveBackupListener for its positive button. Code 2
 * and every other code show a confirmation dialog whose positive button goes to
 * BackupDialogListener with mode 0 or 1. None of these dialogs sets a negative button here.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kioskbase.R;
import com.kioskbase.ZalohyAktivita;

public final class ZalohyClickListener implements View.OnClickListener {

    public final int action;
    public final ZalohyAktivita activity;

    public ZalohyClickListener(ZalohyAktivita activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                activity.finish();
                return;
            }
            case 1: {
                // Density turns the dp padding into pixels: at density 2.0, 22 dp becomes (int)
                // 44.0 = 44 px.
                float density = activity.getResources().getDisplayMetrics().density;
                EditText nameInput = new EditText(activity);
                nameInput.setHint(activity.getString(R.string.zalohy_meno));
                CheckBox serviceBox = new CheckBox(activity);
                serviceBox.setText(R.string.zalohy_servisna);
                serviceBox.setTextColor(-1379846);
                TextView description = new TextView(activity);
                description.setText(R.string.zalohy_servisna_popis);
                description.setTextColor(-9731687);
                description.setTextSize(12.0F);
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                int horizontalPadding = (int) (22.0F * density);
                layout.setPadding(horizontalPadding, (int) (8.0F * density), horizontalPadding, 0);
                layout.addView(nameInput);
                layout.addView(serviceBox);
                layout.addView(description);
                AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                builder.setTitle(R.string.zalohy_nova);
                ((AlertParams) builder.params).customView = layout;
                // The listener gets the views themselves, so it reads the name and checkbox when
                // the button is pressed, not when the dialog is built.
                builder.setPositiveButton(R.string.ulozit, new SaveBackupListener(activity, nameInput, serviceBox));
                builder.create();
                builder.show();
                return;
            }
            case 2: {
                AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                builder.setTitle(R.string.zalohy_odhlasit);
                builder.setMessage(R.string.zalohy_odhlasit_otazka);
                builder.setPositiveButton(R.string.zalohy_odhlasit, new BackupDialogListener(activity, 0));
                builder.create();
                builder.show();
                return;
            }
            // Any code other than 0, 1 or 2 shows the delete confirmation.
            default: {
                AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                builder.setTitle(R.string.zalohy_kopia_zmazat);
                builder.setMessage(R.string.zalohy_kopia_zmazat_otazka);
                builder.setPositiveButton(R.string.zmazat, new BackupDialogListener(activity, 1));
                builder.create();
                builder.show();
                return;
            }
        }
    }
}
