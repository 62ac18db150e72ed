/*
 * Ends the set-segment activity once the dialog it is attached to is dismissed; onDismiss also
 * fires after a cancel, so both ways of closing lead to finish.
 */
package app.brimedex.setsegment.listeners;

import android.content.DialogInterface;

import com.dormevan.ramen.brimedex.ui.setsegment.SetSegmentActivity;

public final class SetSegmentDismissListener implements DialogInterface.OnDismissListener {
    public final SetSegmentActivity activity;

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        SetSegmentActivity setSegmentActivity = this.activity;
        setSegmentActivity.finish();
    }

    public SetSegmentDismissListener(SetSegmentActivity setSegmentActivity) {
        this.activity = setSegmentActivity;
    }
}
