/*
 * Posted to the pairing screen's UI thread with a finished pairing's result, it stops the progress
 * animation, shows the message, enables the button again and, on success, moves on to the main
 * screen.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.kioskbase.HlavnaAktivita;
import com.kioskbase.ParovacieAktivita;

/** Shows a pairing result on the UI thread (role 2); on success goes on to the main screen. */
public final class PairingUiUpdate implements Runnable {
    public final ParovacieAktivita activity;
    public final ObjectAnimator animator;
    public final PairingResult result;
    public final int role;

    public PairingUiUpdate(ParovacieAktivita activity, ObjectAnimator animator, PairingResult result, int role) {
        this.activity = activity;
        this.animator = animator;
        this.result = result;
        this.role = role;
    }

    @Override
    public void run() {
        // A null animator is skipped.
        if (animator != null) {
            animator.cancel();
        }
        activity.progress.setVisibility(View.INVISIBLE);
        activity.message.setText(result.message);
        activity.button.setEnabled(true);
        // On failure the screen stays for another try; on success a non-empty message is also
        // toasted, since finish closes the screen that shows it.
        if (result.success) {
            if (!StringUtils.isEmpty(result.message)) {
                Toast.makeText(activity, result.message, Toast.LENGTH_LONG).show();
            }
            activity.startActivity(new Intent(activity, HlavnaAktivita.class));
            activity.finish();
        }
    }
}
