/*
 * Callback that receives a BillingResult and the affected purchases; BillingClientImpl hands one
 * to PlayStoreBridge.
 */
package billing.client;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list);
}
