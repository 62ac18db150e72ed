/*
 * Finishes the experiments activity whenever its dialog is dismissed. Android also reports a
 * cancel as a dismissal, so this covers both ways the dialog can close.
 */
package app.brimedex.experiments.listeners;

import android.content.DialogInterface;

import com.dormevan.ramen.brimedex.ui.experiments.ExperimentsActivity;

public final class ExperimentsDismissListener implements DialogInterface.OnDismissListener {
    public final ExperimentsActivity activity;

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.finish();
    }

    public ExperimentsDismissListener(ExperimentsActivity activity) {
        this.activity = activity;
    }
}
