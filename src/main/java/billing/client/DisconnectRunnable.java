/*
 * Marks the owning connection's client as disconnected, then passes SERVICE_TIMEOUT to
 * BillingServiceConnection.notifyListener.
 */
package billing.client;

public final class DisconnectRunnable implements Runnable {
    public final BillingServiceConnection owner;

    public DisconnectRunnable(BillingServiceConnection billingServiceConnection) {
        this.owner = billingServiceConnection;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BillingServiceConnection billingServiceConnection = this.owner;
        BillingClientImpl client = billingServiceConnection.client;
        // State and service are cleared before notifying, so anything the listener calls on the
        // client already sees isReady as false.
        client.state = 0;
        client.service = null;
        BillingServiceConnection.notifyListener(billingServiceConnection, ResponseCode.SERVICE_TIMEOUT);
    }
}
