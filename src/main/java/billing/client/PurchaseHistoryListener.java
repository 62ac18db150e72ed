/*
 * Callback that receives a BillingResult and a list of purchase history records; the list may be
 * null.
 */
package billing.client;

import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

public interface PurchaseHistoryListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list);
}
