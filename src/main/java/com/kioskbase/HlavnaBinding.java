/*
 * Inflates layout hlavna once and looks up its views by id, so HlavnaAktivita reaches the
 * container, overlay, WebView and watermark text as fields.
 */
package com.kioskbase;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

/** View binding of layout hlavna. */
public final class HlavnaBinding {
    public final FrameLayout root;
    public final FrameLayout container;
    public final View overlay;
    public final WebView webView;
    public final TextView vodoznak;

    private HlavnaBinding(FrameLayout root) {
        this.root = root;
        this.container = root.findViewById(R.id.container);
        this.overlay = root.findViewById(R.id.overlay);
        this.webView = root.findViewById(R.id.webView);
        this.vodoznak = root.findViewById(R.id.vodoznak);
    }

    public static HlavnaBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached; the caller attaches root through
        // setContentView.
        return new HlavnaBinding((FrameLayout) inflater.inflate(R.layout.hlavna, null, false));
    }
}
