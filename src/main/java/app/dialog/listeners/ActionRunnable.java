/*
 * Runnable that invokes a stored Kotlin no-argument function when run and does nothing if that
 * function is null.
 */
package app.dialog.listeners;

public final class ActionRunnable implements Runnable {
    public final kotlin.jvm.functions.Function0<kotlin.Unit> $this_run;

    public ActionRunnable(kotlin.jvm.functions.Function0<kotlin.Unit> action) {
        super();
        this.$this_run = action;
    }

    @Override
    public final void run() {
        kotlin.jvm.functions.Function0<kotlin.Unit> action = this.$this_run;
        if (action != null) {
            action.invoke();
        }
    }
}
