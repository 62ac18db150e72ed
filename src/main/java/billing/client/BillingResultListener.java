/*
 * Single-method callback that receives one BillingResult; the acknowledge and notifier runnables
 * call it.
 */
package billing.client;

public interface BillingResultListener {
    void onBillingResult(BillingResult billingResult);
}
