/*
 * Closes the experiments activity from a dialog button: whichever button or item index arrives,
 * onClick only calls finish on the activity stored at construction.
 */
package app.brimedex.experiments.listeners;

import android.content.DialogInterface;

import com.dormevan.ramen.brimedex.ui.experiments.ExperimentsActivity;

public final class ExperimentsDoneClickListener implements DialogInterface.OnClickListener {
    public final ExperimentsActivity activity;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }

    public ExperimentsDoneClickListener(ExperimentsActivity activity) {
        this.activity = activity;
    }
}
