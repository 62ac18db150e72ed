/*
 * Shared dialog click listener, exposed as ins and created once at class load, that dismisses the
 * given dialog and ignores the button index.
 */
package app.dialog.listeners;

import android.content.DialogInterface;

public final class DismissClickListenerC implements DialogInterface.OnClickListener {
    public static final DismissClickListenerC ins;

    static {
        DismissClickListenerC dismissClickListenerC = new DismissClickListenerC();
        ins = dismissClickListenerC;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
