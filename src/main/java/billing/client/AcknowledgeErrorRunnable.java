/*
 * Reports a failed acknowledge call. BillingServiceCallable posts it to the main thread when its
 * service call throws, and it turns that exception into a SERVICE_DISCONNECTED result for the
 * callable's listener.
 */
package billing.client;

public final class AcknowledgeErrorRunnable implements Runnable {
    public final BillingServiceCallable client;
    public final Exception exception;

    public AcknowledgeErrorRunnable(BillingServiceCallable client, Exception exception) {
        this.client = client;
        this.exception = exception;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BillingServiceCallable billingServiceCallable = this.client;
        Exception exc = this.exception;
        String valueOf = String.valueOf(exc);
        // A capacity of length plus 32 exactly fits the 32-character prefix and the exception
        // text, which reads "null" for a null exception.
        b.d.b.e.h.l.a.b("BillingClient", new StringBuilder(valueOf.length() + 32).append("Error acknowledge purchase; ex: ").append(valueOf).toString());
        BillingResultListener billingResultListener = billingServiceCallable.listener;
        BillingResult billingResult = ResponseCode.SERVICE_DISCONNECTED;
        billingResultListener.onBillingResult(billingResult);
    }
}
