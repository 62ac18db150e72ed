package app.dialog.listeners;

import android.view.View;

import i0.t.c.k;

/**
 * End step of a hide animation: applies the final view state, then runs the optional follow-up.
 */
public final class AnimateGoneRunnable implements Runnable {
    public final i0.t.b.a $action;
    public final View $this_animateGone;

    public AnimateGoneRunnable(View view, i0.t.b.a action) {
        super();
        this.$this_animateGone = view;
        this.$action = action;
    }

    @Override
    public final void run() {
        View this_animateGone = this.$this_animateGone;
        i0.t.b.a action = this.$action;
        k.e(this_animateGone, "$this_animateGone");
        // The view state is set before the action so the action sees the finished state.
        e0.s.u0.a.E(this_animateGone);
        if (action != null) {
            action.b();
        }
    }
}
