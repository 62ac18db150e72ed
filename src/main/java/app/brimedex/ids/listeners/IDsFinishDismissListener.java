/*
 * Ends the IDs activity whenever the dialog it watches is dismissed, including the dismissal that
 * follows a cancel, after checking that the stored activity is not null.
 */
package app.brimedex.ids.listeners;

import android.content.DialogInterface;

import com.dormevan.ramen.brimedex.ui.ids.IDsActivity;

import app.log.ActivityLog;
import kotlin.jvm.internal.Intrinsics;

public final class IDsFinishDismissListener implements DialogInterface.OnDismissListener {
    public final IDsActivity activity;

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        IDsActivity iDsActivity = this.activity;
        ActivityLog activityLog = IDsActivity.activityLog;
        // A null activity fails here with NullPointerException naming this$0, before finish is
        // called.
        Intrinsics.checkNotNullParameter(iDsActivity, "this$0");
        iDsActivity.finish();
    }

    public IDsFinishDismissListener(IDsActivity activity) {
        this.activity = activity;
    }
}
