/*
 * Reports SERVICE_TIMEOUT to a purchase history listener with a null list, so listeners must
 * accept a null list on this path.
 */
package billing.client;

public final class PurchaseHistoryErrorRunnable implements Runnable {
    public final PurchaseHistoryListener listener;

    public PurchaseHistoryErrorRunnable(PurchaseHistoryListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.listener.onPurchaseHistoryResponse(ResponseCode.SERVICE_TIMEOUT, null);
    }
}
