/*
 * Callback pair for finished setup, which ListenerNotifyRunnable invokes, and for service
 * disconnection.
 */
package billing.client;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
