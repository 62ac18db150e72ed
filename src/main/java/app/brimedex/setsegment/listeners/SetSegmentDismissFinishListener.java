/*
 * Finishes the set-segment activity whenever its dialog is dismissed, so closing the dialog by any
 * means, cancel included, also ends the screen.
 */
package app.brimedex.setsegment.listeners;

import android.content.DialogInterface;

import com.dormevan.ramen.brimedex.ui.setsegment.SetSegmentActivity;

public final class SetSegmentDismissFinishListener implements DialogInterface.OnDismissListener {
    public final SetSegmentActivity activity;

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.finish();
    }

    public SetSegmentDismissFinishListener(SetSegmentActivity setSegmentActivity) {
        this.activity = setSegmentActivity;
    }
}
