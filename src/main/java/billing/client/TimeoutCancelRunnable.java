/*
 * Runs on the main thread after submitTask's delay. It cancels the task if it is still running,
 * then runs the optional timeout callback.
 */
package billing.client;

import java.util.concurrent.Future;

public final class TimeoutCancelRunnable implements Runnable {
    public final Future future;
    public final Runnable timeoutCallback;

    public TimeoutCancelRunnable(Future future, Runnable runnable) {
        this.future = future;
        this.timeoutCallback = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.future.isDone() && !this.future.isCancelled()) {
            // cancel(true) interrupts a running worker. If the task has already finished, nothing
            // happens and the callback does not run.
            this.future.cancel(true);
            b.d.b.e.h.l.a.b("BillingClient", "Async task is taking too long, cancel it!");
            Runnable runnable = this.timeoutCallback;
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
