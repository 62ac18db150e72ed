/*
 * Delivers the outcome of a finished acknowledge call. BillingServiceCallable builds it from the
 * code and message of the service's reply and posts it to the main thread, where run wraps them in
 * a fresh BillingResult for the callable's listener.
 */
package billing.client;

public final class BillingResultNotifier implements Runnable {
    public final BillingServiceCallable client;
    public final String debugMessage;
    public final int responseCode;

    public BillingResultNotifier(BillingServiceCallable client, int responseCode, String debugMessage) {
        this.client = client;
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BillingServiceCallable billingServiceCallable = this.client;
        BillingResultListener billingResultListener = billingServiceCallable.listener;
        int i = this.responseCode;
        String str = this.debugMessage;
        BillingResult billingResult = new BillingResult();
        billingResult.responseCode = i;
        billingResult.debugMessage = str;
        billingResultListener.onBillingResult(billingResult);
    }
}
