/*
 * Wraps one Y0 call on the bound service so it can run on BillingClientImpl's executor. It passes
 * the fixed first argument 3, the package name, the SKU details value and the stored token, and
 * returns the reply as is. Exceptions propagate to the Future.
 */
package billing.client;

import android.os.RemoteException;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class ConsumeCallable implements Callable {
    public final BillingClientImpl client;
    public final SkuDetails skuDetails;
    public final String token;

    public ConsumeCallable(BillingClientImpl billingClientImpl, SkuDetails skuDetails, String token) {
        this.client = billingClientImpl;
        this.skuDetails = skuDetails;
        this.token = token;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws RemoteException {
        return this.client.service.Y0(3, this.client.appContext.getPackageName(), this.skuDetails.a(), this.token, null);
    }
}
