/*
 * Shares all loaded IDs as one comma-separated plain-text message through the system share
 * chooser, then dismisses the dialog. The text comes from the activity's ids list, with each entry
 * mapped through IdLabelFunction.
 */
package app.brimedex.ids.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.dormevan.concierge.domain.entities.Id;
import com.dormevan.ramen.brimedex.ui.ids.IDsActivity;

import app.log.ActivityLog;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class IDsShareClickListener implements DialogInterface.OnClickListener {
    public final IDsActivity activity;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        IDsActivity iDsActivity = this.activity;
        ActivityLog activityLog = IDsActivity.activityLog;
        Intrinsics.checkNotNullParameter(iDsActivity, "this$0");
        List<? extends Id> list = iDsActivity.ids;
        // ids must be set before this runs; if it is still null, Intrinsics reports the uninitialised
        // "ids" property and throws.
        if (list != null) {
            // Limit -1 joins every entry with ", " and never appends "..."; entries A and B give
            // "A, B".
            String str = CollectionsKt.joinToString(list, ", ", "", "", -1, "...", IdLabelFunction.INSTANCE);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.TEXT", str);
            intent.setType("text/plain");
            // A chooser lets the user pick the receiving app each time; the SEND action, TEXT
            // extra and text/plain type set above are what receiving apps match on.
            iDsActivity.startActivity(Intent.createChooser(intent, null));
            dialogInterface.dismiss();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ids");
        throw null;
    }

    public IDsShareClickListener(IDsActivity activity) {
        this.activity = activity;
    }
}
