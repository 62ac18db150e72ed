/*
 * Runnable that, when run, passes the stored view to makeGone and then invokes the optional
 * action, so the action runs after makeGone has been applied. A null view throws at the not-null
 * check before anything happens; a null action is skipped.
 */
package app.dialog.listeners;

import android.view.View;


public final class AnimateGoneRunnable implements Runnable {
    public final kotlin.jvm.functions.Function0<kotlin.Unit> $action;
    public final View $this_animateGone;

    public AnimateGoneRunnable(View view, kotlin.jvm.functions.Function0<kotlin.Unit> action) {
        super();
        this.$this_animateGone = view;
        this.$action = action;
    }

    @Override
    public final void run() {
        View this_animateGone = this.$this_animateGone;
        kotlin.jvm.functions.Function0<kotlin.Unit> action = this.$action;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_animateGone, "$this_animateGone");
        app.extensions.ViewAndSpanExtensionsKt.makeGone(this_animateGone);
        if (action != null) {
            action.invoke();
        }
    }
}
