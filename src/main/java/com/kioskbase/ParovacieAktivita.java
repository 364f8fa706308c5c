/*
 * Collects a pairing code and an optional Modulo address. pair() stores a non-blank address,
 * disables the button and starts an endless spinner on the progress view. It then hands the
 * animator to ActionTask 3 on a new thread.
 */
package com.kioskbase;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.ActionTask;
import unnamed.KioskSettings;
import unnamed.StringUtils;

/** Pairing screen: the code from the administration is claimed at Modulo by ActionTask 3. */
public final class ParovacieAktivita extends Activity {
    /** What was typed in @id/kod; toString() gives the code. */
    public Editable codeInput;
    private EditText modulo;
    public Button button;
    public TextView message;
    public View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parovanie);
        EditText code = findViewById(R.id.kod);
        modulo = findViewById(R.id.modulo);
        button = findViewById(R.id.parovat);
        message = findViewById(R.id.sprava);
        progress = findViewById(R.id.priebeh);
        // Starts as the field's current Editable; the watcher below keeps it pointing at the
        // latest one.
        codeInput = code.getText();
        // setText replaces the Editable, so the field follows every change.
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                codeInput = s;
            }
        });
        // Prefilled with the stored address, so an unchanged field saves the same value again.
        modulo.setText(new KioskSettings(this, 22).getModulo());
        button.setOnClickListener(view -> pair());
    }

    private void pair() {
        String address = modulo.getText().toString();
        // A blank address keeps whatever Modulo address is already stored.
        if (!StringUtils.isBlank(address)) {
            new KioskSettings(this, 22).setModulo(address);
        }
        // Disabled so a second tap cannot start another pairing thread while this one runs.
        button.setEnabled(false);
        message.setText("");
        progress.setVisibility(View.VISIBLE);
        // One turn per second, repeated until the animator passed on below is cancelled.
        ObjectAnimator animator = ObjectAnimator.ofFloat(progress, "rotation", 0f, 360f);
        animator.setDuration(1000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        new Thread(new ActionTask(this, 3, animator)).start();
    }
}
