/*
 * Moves the set-segment flow to its next step: a click hands the stored use case and experiments
 * list to the activity's showExperimentPicker. All three values are fixed when the listener is
 * built, so the picker gets the list as it was captured then.
 */
package app.brimedex.setsegment.listeners;

import android.content.DialogInterface;

import com.dormevan.ramen.brimedex.ui.setsegment.SetSegmentActivity;

import app.analytics.Oracle;
import app.brimedex.experiments.ExperimentsUseCase;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SetSegmentConfirmClickListener implements DialogInterface.OnClickListener {
    public final SetSegmentActivity activity;
    public final ExperimentsUseCase useCase;
    public final List experiments;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SetSegmentActivity setSegmentActivity = this.activity;
        ExperimentsUseCase experimentsUseCase = this.useCase;
        List list = this.experiments;
        Oracle oracle = SetSegmentActivity.oracle;
        // Each captured value is null-checked on every click; any null supplied to the constructor
        // surfaces here as NullPointerException naming that value, before the picker is asked to
        // open.
        Intrinsics.checkNotNullParameter(setSegmentActivity, "this$0");
        Intrinsics.checkNotNullParameter(experimentsUseCase, "$useCase");
        Intrinsics.checkNotNullParameter(list, "$experiments");
        // The clicked dialog and button index are not passed on; the picker gets only the values
        // captured at construction.
        setSegmentActivity.showExperimentPicker(experimentsUseCase, list);
    }

    public SetSegmentConfirmClickListener(SetSegmentActivity setSegmentActivity, ExperimentsUseCase experimentsUseCase, List list) {
        this.activity = setSegmentActivity;
        this.useCase = experimentsUseCase;
        this.experiments = list;
    }
}
