/*
 * Fills the fields from KioskSettings and its SecurePreferences in onCreate, and save() writes
 * them back when R.id.ulozit is tapped. The lock mode and black-screen flag go straight into the
 * preferences under "rezim_zamku" and "vypnutie_nefunguje". A change of kiosk mode also reapplies
 * ThemeUtils and can end a running lock task. The other button opens ZalohyAktivita.
 */
package com.kioskbase;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import unnamed.ActionTask;
import unnamed.KioskSettings;
import unnamed.SecurePreferences;
import unnamed.StringUtils;
import unnamed.TextUtils2;
import unnamed.ThemeUtils;

/** Settings screen: Modulo address, content URL, PIN, kiosk mode, lock mode and the saver's black screen. */
public final class NastaveniaAktivita extends Activity {
    public EditText modulo;
    public EditText url;
    public EditText pin;
    public CheckBox kiosk;
    /** The lock mode: pinning the task (lock task) instead of being the home app. */
    public CheckBox pripnutie;
    public CheckBox vypnutieNefunguje;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nastavenia);
        modulo = findViewById(R.id.modulo);
        url = findViewById(R.id.url);
        pin = findViewById(R.id.pin);
        kiosk = findViewById(R.id.kiosk);
        pripnutie = findViewById(R.id.pripnutie);
        vypnutieNefunguje = findViewById(R.id.vypnutie_nefunguje);
        KioskSettings settings = new KioskSettings(this, 22);
        modulo.setText(settings.getModulo());
        url.setText(settings.getUrl());
        kiosk.setChecked(settings.isKioskMode());
        // Checked for any stored mode other than "launcher"; save writes back only "pripnutie" or
        // "launcher".
        pripnutie.setChecked(!settings.getLockMode().equals("launcher"));
        vypnutieNefunguje.setChecked(((SecurePreferences) settings.delegate).getBoolean("vypnutie_nefunguje", false));
        findViewById(R.id.ulozit).setOnClickListener(view -> save());
        findViewById(R.id.zalohy).setOnClickListener(view -> startActivity(new Intent(this, ZalohyAktivita.class)));
    }

    /** Stores the fields; an empty Modulo means the default one, an empty PIN keeps the saved PIN. */
    private void save() {
        String address = modulo.getText().toString().trim();
        if (!address.isEmpty() && !TextUtils2.startsWith(address, "https://", false)) {
            new ActionTask(this, 2, "Adresa Modula musí byť https://").run();
            return;
        }
        KioskSettings settings = new KioskSettings(this, 22);
        settings.setModulo(address);
        // The URL is stored untrimmed, as typed.
        settings.setUrl(url.getText().toString());
        String newPin = pin.getText().toString().trim();
        // A blank field keeps the saved PIN; a typed one replaces it, and the field is cleared so
        // the PIN is not left on screen.
        if (!StringUtils.isEmpty(newPin)) {
            settings.savePin(newPin);
            pin.setText("");
        }
        // Only a change of the flag reapplies ThemeUtils; switching kiosk mode off also stops a
        // lock task that is still active.
        if (kiosk.isChecked() != settings.isKioskMode()) {
            settings.setKioskMode(kiosk.isChecked());
            ThemeUtils.applyKioskMode(this);
            if (!kiosk.isChecked() && getSystemService(ActivityManager.class).getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE) {
                stopLockTask();
            }
        }
        SharedPreferences.Editor editor = ((SecurePreferences) settings.delegate).edit();
        editor.putString("rezim_zamku", pripnutie.isChecked() ? "pripnutie" : "launcher");
        editor.putBoolean("vypnutie_nefunguje", vypnutieNefunguje.isChecked());
        editor.apply();
        new ActionTask(this, 2, "Nastavenia uložené").run();
    }
}
