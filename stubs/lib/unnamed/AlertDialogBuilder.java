// Stand-in for AndroidX's AlertDialog.Builder, over android.app.AlertDialog.Builder.
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class AlertDialogBuilder {
    public final AlertParams params = new AlertParams();
    public final AlertDialog.Builder builder;
    public AlertDialog dialog;

    public AlertDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public AlertDialogBuilder setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public AlertDialogBuilder setMessage(int messageId) {
        builder.setMessage(messageId);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public AlertDialog create() {
        if (params.customView != null) {
            builder.setView(params.customView);
        }
        dialog = builder.create();
        return dialog;
    }

    /** Shows the dialog made by create(), making it first when needed. */
    public AlertDialog show() {
        // AndroidX's show() always calls create() and shows a new dialog; this stub reuses the
        // dialog an earlier create() made.
        if (dialog == null) {
            create();
        }
        dialog.show();
        return dialog;
    }
}
