/*
 * Ends the redeem-gift-code activity whenever its dialog is dismissed, covering cancels too, since
 * Android delivers those as dismissals as well.
 */
package app.brimedex.redeemgiftcode.listeners;

import android.content.DialogInterface;

import com.dormevan.ramen.brimedex.ui.redeemgiftcode.RedeemGiftCodeActivity;

import app.analytics.Oracle;
import kotlin.jvm.internal.Intrinsics;

public final class RedeemGiftCodeDismissListener implements DialogInterface.OnDismissListener {
    public final RedeemGiftCodeActivity activity;

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        RedeemGiftCodeActivity redeemGiftCodeActivity = this.activity;
        Oracle oracle = RedeemGiftCodeActivity.oracle;
        // A null stored activity makes this throw NullPointerException naming this$0 instead of
        // reaching finish.
        Intrinsics.checkNotNullParameter(redeemGiftCodeActivity, "this$0");
        redeemGiftCodeActivity.finish();
    }

    public RedeemGiftCodeDismissListener(RedeemGiftCodeActivity activity) {
        this.activity = activity;
    }
}
