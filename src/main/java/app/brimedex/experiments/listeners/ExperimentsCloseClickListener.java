/*
 * Ends the experiments screen when a dialog button wired to this listener is pressed; the dialog
 * and the button index are ignored, so every button using it has the same effect.
 */
package app.brimedex.experiments.listeners;

import android.content.DialogInterface;

import com.dormevan.ramen.brimedex.ui.experiments.ExperimentsActivity;

public final class ExperimentsCloseClickListener implements DialogInterface.OnClickListener {
    public final ExperimentsActivity activity;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }

    public ExperimentsCloseClickListener(ExperimentsActivity activity) {
        this.activity = activity;
    }
}
