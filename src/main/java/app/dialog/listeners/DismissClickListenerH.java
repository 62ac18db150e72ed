/*
 * Dialog button listener that dismisses the clicked dialog whatever the button; one instance is
 * created when the class loads and exposed as ins.
 */
package app.dialog.listeners;

import android.content.DialogInterface;

public final class DismissClickListenerH implements DialogInterface.OnClickListener {
    public static final DismissClickListenerH ins;

    static {
        DismissClickListenerH dismissClickListenerH = new DismissClickListenerH();
        ins = dismissClickListenerH;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
