/*
 * Closes the set-segment screen when the dialog button bound to this listener is pressed; onClick
 * only calls finish, whatever button index it receives.
 */
package app.brimedex.setsegment.listeners;

import android.content.DialogInterface;

import com.dormevan.ramen.brimedex.ui.setsegment.SetSegmentActivity;

public final class SetSegmentOkListener implements DialogInterface.OnClickListener {
    public final SetSegmentActivity activity;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }

    public SetSegmentOkListener(SetSegmentActivity setSegmentActivity) {
        this.activity = setSegmentActivity;
    }
}
