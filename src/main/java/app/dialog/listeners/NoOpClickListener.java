/*
 * Shared dialog button listener, exposed as the single instance ins, whose click handler ignores
 * both the dialog and the button.
 */
package app.dialog.listeners;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener ins;

    static {
        NoOpClickListener noOpClickListener = new NoOpClickListener();
        ins = noOpClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {}
}
