/*
 * Reports ResponseCode.SERVICE_TIMEOUT to a BillingResultListener, passing that shared object
 * rather than a new BillingResult.
 */
package billing.client;

public final class ServiceUnavailableRunnable implements Runnable {
    public final BillingResultListener listener;

    public ServiceUnavailableRunnable(BillingResultListener billingResultListener) {
        this.listener = billingResultListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.listener.onBillingResult(ResponseCode.SERVICE_TIMEOUT);
    }
}
