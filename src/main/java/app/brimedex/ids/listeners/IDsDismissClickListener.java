/*
 * Closes the dialog whose button was pressed and leaves the IDs activity running. INSTANCE is a
 * single shared instance that keeps no state, so every dialog can use it.
 */
package app.brimedex.ids.listeners;

import android.content.DialogInterface;

import com.dormevan.ramen.brimedex.ui.ids.IDsActivity;

import app.log.ActivityLog;

public final class IDsDismissClickListener implements DialogInterface.OnClickListener {
    public static final IDsDismissClickListener INSTANCE = new IDsDismissClickListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ActivityLog activityLog = IDsActivity.activityLog;
        dialogInterface.dismiss();
    }
}
