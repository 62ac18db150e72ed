/*
 * Finishes the set-segment activity when a dialog button bound to this listener is clicked; the
 * dialog and the index argument are not used.
 */
package app.brimedex.setsegment.listeners;

import android.content.DialogInterface;

import com.dormevan.ramen.brimedex.ui.setsegment.SetSegmentActivity;

public final class SetSegmentDoneClickListener implements DialogInterface.OnClickListener {
    public final SetSegmentActivity activity;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }

    public SetSegmentDoneClickListener(SetSegmentActivity setSegmentActivity) {
        this.activity = setSegmentActivity;
    }
}
