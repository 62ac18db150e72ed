/*
 * Runnable that holds a view and an optional action; when run, it first passes the view to
 * e0.s.u0.a.J and then calls b on the action, skipping that call when the action is null.
 */
package app.dialog.listeners;

import android.view.View;

import i0.t.c.k;

public final class AnimateInvisibleRunnable implements Runnable {
    public final i0.t.b.a $action;
    public final View $this_animateInvisible;

    public AnimateInvisibleRunnable(View view, i0.t.b.a action) {
        super();
        this.$this_animateInvisible = view;
        this.$action = action;
    }

    @Override
    public final void run() {
        View this_animateInvisible = this.$this_animateInvisible;
        i0.t.b.a action = this.$action;
        k.e(this_animateInvisible, "$this_animateInvisible");
        e0.s.u0.a.J(this_animateInvisible);
        if (action != null) {
            action.b();
        }
    }
}
