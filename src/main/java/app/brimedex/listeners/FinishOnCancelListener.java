/*
 * Ends the BrimeDexActivity it was built with as soon as its dialog is cancelled, for example by
 * the back button or a touch outside the dialog.
 */
package app.brimedex.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import com.dormevan.brimedex.ui.BrimeDexActivity;

/**
 * Closes the secret menu when its dialog is cancelled.
 */
public final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    public final BrimeDexActivity activity;

    @Override
    public final void onCancel(DialogInterface dialog) {
        Activity activity = this.activity;
        activity.finish();
    }

    public FinishOnCancelListener(BrimeDexActivity activity) {
        this.activity = activity;
    }
}
