/*
 * Receives the PackageInstaller session's status. When the user must confirm, it launches the
 * system's confirmation intent. Otherwise it turns the status into a message, then stores and
 * reports that message on a background thread: in "posledna_aktualizacia" and for the "aktualizuj"
 * command.
 */
package com.kioskbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;

import unnamed.IoUtils;
import unnamed.KioskSettings;
import unnamed.SecurePreferences;

/** Result of the update's PackageInstaller session: confirmation asked for, or the outcome reported. */
public final class StavInstalacie extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing status counts as STATUS_FAILURE.
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (confirm != null) {
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                // activity.
                context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return;
        }
        String message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
        String text = status == PackageInstaller.STATUS_SUCCESS
                ? "aktualizácia nainštalovaná"
                : "inštalácia zlyhala (" + status + (message != null ? ": " + message : "") + ")";
        // The receiver's context is valid only during onReceive, so the thread uses the
        // application context.
        Context app = context.getApplicationContext();
        new Thread(() -> {
            SharedPreferences.Editor editor = ((SecurePreferences) new KioskSettings(app, 22).delegate).edit();
            editor.putString("posledna_aktualizacia", text);
            editor.apply();
            IoUtils.reportCommand(app, "aktualizuj", text);
        }).start();
    }
}
