/*
 * Wraps one x4 call on the bound service so it can run on BillingClientImpl's executor. call
 * forwards the stored api version, the package name, the SKU details value, the type and the
 * extras bundle, and returns the reply unchanged.
 */
package billing.client;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class BuyIntentCallable implements Callable {
    public final int apiVersion;
    public final BillingClientImpl client;
    public final Bundle extras;
    public final SkuDetails skuDetails;
    public final String type;

    public BuyIntentCallable(BillingClientImpl billingClientImpl, int apiVersion, SkuDetails skuDetails, String type, SkuRequest skuRequest, Bundle bundle) {
        this.client = billingClientImpl;
        this.apiVersion = apiVersion;
        this.skuDetails = skuDetails;
        this.type = type;
        this.extras = bundle;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws RemoteException {
        // A RemoteException, or a NullPointerException when service is null, surfaces through the
        // Future instead of being reported here.
        return this.client.service.x4(this.apiVersion, this.client.appContext.getPackageName(), this.skuDetails.a(), this.type, null, this.extras);
    }
}
