/*
 * Ends the experiments screen when its dialog is cancelled, such as by the back key or a touch
 * outside, by calling finish on the activity passed to the constructor.
 */
package app.brimedex.experiments.listeners;

import android.content.DialogInterface;

import com.dormevan.ramen.brimedex.ui.experiments.ExperimentsActivity;

public final class ExperimentsCancelListener implements DialogInterface.OnCancelListener {
    public final ExperimentsActivity activity;

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }

    public ExperimentsCancelListener(ExperimentsActivity activity) {
        this.activity = activity;
    }
}
