/*
 * Passes a stored setup result to the connection's state listener, if one is set.
 */
package billing.client;

public final class ListenerNotifyRunnable implements Runnable {
    public final BillingServiceConnection owner;
    public final BillingResult result;

    public ListenerNotifyRunnable(BillingServiceConnection billingServiceConnection, BillingResult billingResult) {
        this.owner = billingServiceConnection;
        this.result = billingResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The listener is read and called while holding owner.lock, so code using the same lock
        // cannot change it between the null check and the call; a null listener drops the result.
        synchronized (this.owner.lock) {
            BillingClientStateListener billingClientStateListener = this.owner.listener;
            if (billingClientStateListener != null) {
                billingClientStateListener.onBillingSetupFinished(this.result);
            }
        }
    }
}
