/*
 * Lists the stored cookie backups and wires four buttons to ZalohyClickListener roles 0 to 3.
 * refresh rebuilds the list, both here and after a backups dialog action.
 */
package com.kioskbase;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.BackupEntry;
import unnamed.CookieBackup;
import unnamed.LabelTransform;
import unnamed.ZalohyClickListener;

/** The cookie backups of the content's login: list, new backup, log out, delete the service copy. */
public final class ZalohyAktivita extends Activity {
    public ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zalohy);
        list = findViewById(R.id.zoznam);
        findViewById(R.id.zavriet).setOnClickListener(new ZalohyClickListener(this, 0));
        findViewById(R.id.nova).setOnClickListener(new ZalohyClickListener(this, 1));
        findViewById(R.id.odhlasit).setOnClickListener(new ZalohyClickListener(this, 2));
        findViewById(R.id.zmazat_kopiu).setOnClickListener(new ZalohyClickListener(this, 3));
        refresh();
    }

    /** Reloads the list from the stored backups. */
    public void refresh() {
        // Locale.US fixes the digits and symbols; the time zone is the device's default.
        SimpleDateFormat format = new SimpleDateFormat("d. M. yyyy HH:mm", Locale.US);
        List<String> rows = new ArrayList<>();
        // Each entry is cast to BackupEntry and gives a three-line row: the label from
        // LabelTransform(1), the address, then the time and item count.
        for (Object item : CookieBackup.listBackups(this)) {
            BackupEntry entry = (BackupEntry) item;
            rows.add(new LabelTransform(1).invoke(entry) + "\n" + entry.address + "\n"
                    + format.format(new Date(entry.time)) + ", položiek: " + entry.items);
        }
        // A new adapter replaces the old one on every refresh.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
