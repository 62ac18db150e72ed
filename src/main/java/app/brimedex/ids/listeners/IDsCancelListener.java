/*
 * Finishes the IDs activity when its dialog is cancelled, after a Kotlin runtime null check on the
 * activity stored by the constructor.
 */
package app.brimedex.ids.listeners;

import android.content.DialogInterface;

import com.dormevan.ramen.brimedex.ui.ids.IDsActivity;

import app.log.ActivityLog;
import kotlin.jvm.internal.Intrinsics;

public final class IDsCancelListener implements DialogInterface.OnCancelListener {
    public final IDsActivity activity;

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        IDsActivity iDsActivity = this.activity;
        ActivityLog activityLog = IDsActivity.activityLog;
        // Throws NullPointerException naming this$0 if the constructor received null, so finish is
        // never reached on a null activity.
        Intrinsics.checkNotNullParameter(iDsActivity, "this$0");
        iDsActivity.finish();
    }

    public IDsCancelListener(IDsActivity activity) {
        this.activity = activity;
    }
}
