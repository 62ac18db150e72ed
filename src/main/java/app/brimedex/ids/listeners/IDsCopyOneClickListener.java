/*
 * Copies the single ID the user tapped in the IDs dialog to the clipboard as "name: value", then
 * shows a long toast and dismisses the dialog. The tapped position arrives as i and indexes
 * directly into the activity's ids list.
 */
package app.brimedex.ids.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.dormevan.concierge.domain.entities.Id;
import com.dormevan.ramen.brimedex.ui.ids.IDsActivity;

import app.log.ActivityLog;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class IDsCopyOneClickListener implements DialogInterface.OnClickListener {
    public final IDsActivity activity;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        IDsActivity iDsActivity = this.activity;
        ActivityLog activityLog = IDsActivity.activityLog;
        Intrinsics.checkNotNullParameter(iDsActivity, "this$0");
        List<? extends Id> list = iDsActivity.ids;
        if (list != null) {
            // i must be a valid list position; a negative button code or an index past the end
            // makes get throw IndexOutOfBoundsException before anything is copied.
            Id id = list.get(i);
            // For a name "token" and a value "42", the copied text is "token: 42".
            String str = id.getName() + ": " + id.getValue();
            Context applicationContext = iDsActivity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
            Intrinsics.checkNotNullParameter(applicationContext, "context");
            Intrinsics.checkNotNullParameter("", "label");
            Intrinsics.checkNotNullParameter(str, "text");
            Object systemService = applicationContext.getSystemService("clipboard");
            ClipData newPlainText = ClipData.newPlainText("", str);
            Intrinsics.checkNotNullExpressionValue(newPlainText, "newPlainText(label, text)");
            // With no clipboard service the copy is skipped, but the confirmation toast below is
            // still shown.
            ClipboardManager clipboardManager = (ClipboardManager) systemService;
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(newPlainText);
            }
            Toast.makeText(iDsActivity.getApplicationContext(), "ID copied to clipboard.", 1).show();
            dialogInterface.dismiss();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ids");
        throw null;
    }

    public IDsCopyOneClickListener(IDsActivity activity) {
        this.activity = activity;
    }
}
