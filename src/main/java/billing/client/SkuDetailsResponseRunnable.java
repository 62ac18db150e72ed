/*
 * Delivers a SKU details response to the listener held by a SkuDetailsListenerHolder. run copies
 * the response's code and debug message into a new BillingResult and passes it along with the
 * response's list, which is not copied.
 */
package billing.client;

public final class SkuDetailsResponseRunnable implements Runnable {
    public final SkuDetailsListenerHolder holder;
    public final SkuDetailsResponse response;

    public SkuDetailsResponseRunnable(SkuDetailsListenerHolder skuDetailsListenerHolder, SkuDetailsResponse skuDetailsResponse) {
        this.holder = skuDetailsListenerHolder;
        this.response = skuDetailsResponse;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SkuDetailsListenerHolder skuDetailsListenerHolder = this.holder;
        SkuDetailsListener skuDetailsListener = skuDetailsListenerHolder.listener;
        SkuDetailsResponse skuDetailsResponse = this.response;
        BillingResult billingResult = new BillingResult();
        billingResult.responseCode = skuDetailsResponse.responseCode;
        billingResult.debugMessage = skuDetailsResponse.debugMessage;
        skuDetailsListener.onSkuDetailsResponse(billingResult, this.response.skuDetailsList);
    }
}
