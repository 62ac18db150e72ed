/*
 * Immutable pairing of a BillingResult with its purchase history records. The list reference is
 * stored without copying, so later changes to that list show here.
 */
package billing.client;

import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

public final class PurchaseHistoryResponse {
    public final List<PurchaseHistoryRecord> purchases;
    public final BillingResult result;

    public PurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
        this.purchases = list;
        this.result = billingResult;
    }
}
