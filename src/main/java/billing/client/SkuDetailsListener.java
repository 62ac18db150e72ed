/*
 * Callback that receives a BillingResult and the SKU details list; SkuDetailsResponseRunnable
 * invokes it.
 */
package billing.client;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface SkuDetailsListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list);
}
