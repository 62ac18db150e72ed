/*
 * Ends the BrimeDexActivity passed at construction when a dialog button is pressed. The which
 * argument is ignored, so positive, negative and neutral buttons all behave the same.
 */
package app.brimedex.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import com.dormevan.brimedex.ui.BrimeDexActivity;

/**
 * Closes the secret menu when a dialog button is clicked.
 */
public final class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final BrimeDexActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity = this.activity;
        activity.finish();
    }

    public FinishOnClickListener(BrimeDexActivity activity) {
        this.activity = activity;
    }
}
