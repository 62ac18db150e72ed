/*
 * Ends the experiments activity once its dialog goes away, whether through dismiss() or a cancel,
 * since both reach onDismiss before finish is called here.
 */
package app.brimedex.experiments.listeners;

import android.content.DialogInterface;

import com.dormevan.ramen.brimedex.ui.experiments.ExperimentsActivity;

public final class ExperimentsFinishDismissListener implements DialogInterface.OnDismissListener {
    public final ExperimentsActivity activity;

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.finish();
    }

    public ExperimentsFinishDismissListener(ExperimentsActivity activity) {
        this.activity = activity;
    }
}
