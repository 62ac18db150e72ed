/*
 * Finishes the experiments activity when a dialog button bound to this listener is clicked; the
 * click's dialog and index arguments play no part in the result.
 */
package app.brimedex.experiments.listeners;

import android.content.DialogInterface;

import com.dormevan.ramen.brimedex.ui.experiments.ExperimentsActivity;

public final class ExperimentsFinishClickListener implements DialogInterface.OnClickListener {
    public final ExperimentsActivity activity;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }

    public ExperimentsFinishClickListener(ExperimentsActivity activity) {
        this.activity = activity;
    }
}
