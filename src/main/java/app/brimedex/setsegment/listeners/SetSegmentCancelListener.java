/*
 * Finishes the set-segment activity when its dialog is cancelled, by the back key or a touch
 * outside for instance, after the Kotlin runtime confirms the stored activity is not null.
 */
package app.brimedex.setsegment.listeners;

import android.content.DialogInterface;

import com.dormevan.ramen.brimedex.ui.setsegment.SetSegmentActivity;

import app.analytics.Oracle;
import kotlin.jvm.internal.Intrinsics;

public final class SetSegmentCancelListener implements DialogInterface.OnCancelListener {
    public final SetSegmentActivity activity;

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        SetSegmentActivity setSegmentActivity = this.activity;
        Oracle oracle = SetSegmentActivity.oracle;
        // Throws NullPointerException naming this$0 when the constructor got null.
        Intrinsics.checkNotNullParameter(setSegmentActivity, "this$0");
        setSegmentActivity.finish();
    }

    public SetSegmentCancelListener(SetSegmentActivity setSegmentActivity) {
        this.activity = setSegmentActivity;
    }
}
