package app.brimedex.setsegment.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dormevan.ramen.brimedex.ui.setsegment.SetSegmentActivity;

import app.analytics.Oracle;
import app.brimedex.experiments.ExperimentsUseCase;

import e0.s.n;
import e0.s.r;

import i0.t.c.k;

import j0.a.p2.m;
import j0.a.r0;

/**
 * Applies the experiments changed in this session; with none changed it only shows a short toast
 * and keeps the dialog flow open.
 */
public final class SetSegmentApplyClickListener implements DialogInterface.OnClickListener {
    public final SetSegmentActivity activity;
    public final ExperimentsUseCase useCase;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SetSegmentActivity setSegmentActivity = this.activity;
        ExperimentsUseCase experimentsUseCase = this.useCase;
        Oracle oracle = SetSegmentActivity.oracle;
        k.e(setSegmentActivity, "this$0");
        k.e(experimentsUseCase, "$useCase");
        if (setSegmentActivity.modifiedExperiments.isEmpty()) {
            Toast.makeText(setSegmentActivity, "No experiments were modified", 0).show();
            return;
        }
        // Applies the modified experiments in a coroutine on the activity's lifecycle scope.
        r lifecycleScope = n.b(setSegmentActivity);
        r0 dispatchers = r0.a;
        // Runs in the activity's lifecycle scope, so the work is cancelled if the activity is
        // destroyed before it completes.
        i0.x.v.b.a1.m.j1.c.U0(lifecycleScope, m.c_4, null, new SetExperimentsCoroutine(experimentsUseCase, setSegmentActivity, null), 2, null);
    }

    public SetSegmentApplyClickListener(SetSegmentActivity setSegmentActivity, ExperimentsUseCase experimentsUseCase) {
        this.activity = setSegmentActivity;
        this.useCase = experimentsUseCase;
    }
}
