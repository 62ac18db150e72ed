package app.dialog.listeners;

/**
 * Wraps an optional action for posting; a null action makes run a no-op.
 */
public final class ActionRunnable implements Runnable {
    public final i0.t.b.a $this_run;

    public ActionRunnable(i0.t.b.a action) {
        super();
        this.$this_run = action;
    }

    @Override
    public final void run() {
        i0.t.b.a action = this.$this_run;
        if (action != null) {
            action.b();
        }
    }
}
