/*
 * Dismisses whatever dialog it receives on any button click; the single instance, ins, is built in
 * the static initializer and shared by every use.
 */
package app.dialog.listeners;

import android.content.DialogInterface;

public final class DismissClickListenerF implements DialogInterface.OnClickListener {
    public static final DismissClickListenerF ins;

    static {
        DismissClickListenerF dismissClickListenerF = new DismissClickListenerF();
        ins = dismissClickListenerF;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
