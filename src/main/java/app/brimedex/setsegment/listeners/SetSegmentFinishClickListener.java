/*
 * Finishes the set-segment activity from a dialog button, after a Kotlin runtime check that the
 * activity stored by the constructor is not null.
 */
package app.brimedex.setsegment.listeners;

import android.content.DialogInterface;

import com.dormevan.ramen.brimedex.ui.setsegment.SetSegmentActivity;

import app.analytics.Oracle;
import kotlin.jvm.internal.Intrinsics;

public final class SetSegmentFinishClickListener implements DialogInterface.OnClickListener {
    public final SetSegmentActivity activity;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SetSegmentActivity setSegmentActivity = this.activity;
        Oracle oracle = SetSegmentActivity.oracle;
        // A null activity throws NullPointerException naming this$0 here, and finish is skipped.
        Intrinsics.checkNotNullParameter(setSegmentActivity, "this$0");
        setSegmentActivity.finish();
    }

    public SetSegmentFinishClickListener(SetSegmentActivity setSegmentActivity) {
        this.activity = setSegmentActivity;
    }
}
