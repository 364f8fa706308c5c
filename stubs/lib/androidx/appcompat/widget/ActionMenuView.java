// Stand-in for androidx.appcompat.widget.ActionMenuView (its two listener fields).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import unnamed.MenuItemClickListener;
import unnamed.ToolbarMenuCallbacks;

public class ActionMenuView extends LinearLayout {
    /** The item click listener. */
    public MenuItemClickListener onMenuItemClickListener;
    /** The menu mode callbacks. */
    public ToolbarMenuCallbacks menuBuilderCallback;

    public ActionMenuView(Context context) {
        super(context);
    }
}
