/*
 * Copies every loaded ID to the system clipboard as one comma-separated line when its dialog
 * button is pressed. It reads the activity's ids list, maps each entry through IdLabelMapper,
 * wraps the joined text in a plain-text clip with an empty label, confirms with a long toast and
 * then dismisses the dialog.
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
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class IDsCopyAllClickListener implements DialogInterface.OnClickListener {
    public final IDsActivity activity;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        IDsActivity iDsActivity = this.activity;
        ActivityLog activityLog = IDsActivity.activityLog;
        Intrinsics.checkNotNullParameter(iDsActivity, "this$0");
        List<? extends Id> list = iDsActivity.ids;
        // Without loaded ids this throws UninitializedPropertyAccessException instead of copying anything.
        if (list != null) {
            // Limit -1 means no limit, so all entries are joined and the "..." marker is never
            // added; labels A, B and C give "A, B, C", and an empty list gives an empty string
            // that is still copied.
            String str = CollectionsKt.joinToString(list, ", ", "", "", -1, "...", IdLabelMapper.INSTANCE);
            Context applicationContext = iDsActivity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
            Intrinsics.checkNotNullParameter(applicationContext, "context");
            Intrinsics.checkNotNullParameter("", "label");
            Intrinsics.checkNotNullParameter(str, "text");
            // getSystemService can return null, and casting null succeeds, so the test below skips
            // only the copy; the toast still reports success.
            Object systemService = applicationContext.getSystemService("clipboard");
            ClipData newPlainText = ClipData.newPlainText("", str);
            Intrinsics.checkNotNullExpressionValue(newPlainText, "newPlainText(label, text)");
            ClipboardManager clipboardManager = (ClipboardManager) systemService;
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(newPlainText);
            }
            Toast.makeText(iDsActivity.getApplicationContext(), "All IDs copied to clipboard.", 1).show();
            // Dismissal happens last, so if any earlier step throws, the dialog stays open.
            dialogInterface.dismiss();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ids");
        throw null;
    }

    public IDsCopyAllClickListener(IDsActivity activity) {
        this.activity = activity;
    }
}
