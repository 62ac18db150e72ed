/*
 * Finishes the redeem-gift-code activity when a dialog button bound to this listener is pressed,
 * after a Kotlin runtime check that the activity given to the constructor is not null.
 */
package app.brimedex.redeemgiftcode.listeners;

import android.content.DialogInterface;

import com.dormevan.ramen.brimedex.ui.redeemgiftcode.RedeemGiftCodeActivity;

import app.analytics.Oracle;
import kotlin.jvm.internal.Intrinsics;

public final class RedeemGiftCodeClickListener implements DialogInterface.OnClickListener {
    public final RedeemGiftCodeActivity activity;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        RedeemGiftCodeActivity redeemGiftCodeActivity = this.activity;
        Oracle oracle = RedeemGiftCodeActivity.oracle;
        // Throws NullPointerException naming this$0 for a null activity, so finish runs only on a
        // real instance.
        Intrinsics.checkNotNullParameter(redeemGiftCodeActivity, "this$0");
        redeemGiftCodeActivity.finish();
    }

    public RedeemGiftCodeClickListener(RedeemGiftCodeActivity activity) {
        this.activity = activity;
    }
}
