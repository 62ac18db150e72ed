/*
 * Wraps one t4 call on the bound service for a single SKU. The request's sku becomes a one-element
 * list, the type is fixed to "subs", the first argument is fixed to 5, and the reply is returned
 * unchanged.
 */
package billing.client;

import android.os.RemoteException;

import com.android.billingclient.api.SkuDetails;

import java.util.Arrays;
import java.util.concurrent.Callable;

public final class QuerySubsCallable implements Callable {
    public final BillingClientImpl client;
    public final SkuDetails skuDetails;
    public final SkuRequest params;

    public QuerySubsCallable(BillingClientImpl billingClientImpl, SkuRequest skuRequest, SkuDetails skuDetails) {
        this.client = billingClientImpl;
        this.params = skuRequest;
        this.skuDetails = skuDetails;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws RemoteException {
        return this.client.service.t4(5, this.client.appContext.getPackageName(), Arrays.asList(new String[]{this.params.sku}), this.skuDetails.a(), "subs", null);
    }
}
