/*
 * Dialog button listener that dismisses the dialog passed to it, whichever button fired; one
 * shared instance, created at class load, is exposed as ins.
 */
package app.dialog.listeners;

import android.content.DialogInterface;

public final class DismissClickListenerB implements DialogInterface.OnClickListener {
    public static final DismissClickListenerB ins;

    static {
        DismissClickListenerB dismissClickListenerB = new DismissClickListenerB();
        ins = dismissClickListenerB;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
