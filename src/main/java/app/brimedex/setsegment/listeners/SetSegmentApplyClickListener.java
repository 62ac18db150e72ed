/*
 * Handles the apply button of the set-segment dialog. It checks the activity's options, shows a
 * short toast and stops if they are empty, and otherwise launches SetExperimentsCoroutine with the
 * stored use case and activity. The coroutine runs on the main dispatcher within the activity's
 * lifecycle scope, so it is cancelled if that lifecycle is destroyed.
 */
package app.brimedex.setsegment.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dormevan.ramen.brimedex.ui.setsegment.SetSegmentActivity;

import app.analytics.Oracle;
import app.brimedex.experiments.ExperimentsUseCase;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class SetSegmentApplyClickListener implements DialogInterface.OnClickListener {
    public final SetSegmentActivity activity;
    public final ExperimentsUseCase useCase;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SetSegmentActivity setSegmentActivity = this.activity;
        ExperimentsUseCase experimentsUseCase = this.useCase;
        Oracle oracle = SetSegmentActivity.oracle;
        // Both the activity and the use case are null-checked at click time, so a null passed to
        // the constructor only fails here, with NullPointerException naming the parameter.
        Intrinsics.checkNotNullParameter(setSegmentActivity, "this$0");
        Intrinsics.checkNotNullParameter(experimentsUseCase, "$useCase");
        // An empty options collection means nothing to apply, so no coroutine is started and the
        // user gets a short toast instead.
        if (setSegmentActivity.getOptions().isEmpty()) {
            Toast.makeText(setSegmentActivity, "No experiments were modified", 0).show();
            return;
        }
        // Applies the modified experiments in a coroutine on the activity's lifecycle scope.
        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(setSegmentActivity);
        // launch returns at once and the work continues asynchronously; onClick finishes before
        // the experiments are applied.
        BuildersKt.launch(lifecycleScope, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, continuation) -> SetExperimentsCoroutineKt.SetExperimentsCoroutine(experimentsUseCase, setSegmentActivity, continuation));
    }

    public SetSegmentApplyClickListener(SetSegmentActivity setSegmentActivity, ExperimentsUseCase experimentsUseCase) {
        this.activity = setSegmentActivity;
        this.useCase = experimentsUseCase;
    }
}
