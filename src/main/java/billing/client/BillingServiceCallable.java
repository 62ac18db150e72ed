/*
 * Performs an acknowledge request on an executor thread and reports back on the main thread. call
 * reads the bound service, the package name, the request's purchase token and the library version
 * from BillingClientImpl. It then makes one service call and posts either a BillingResultNotifier
 * with the reply's code and message or, if anything throws, an AcknowledgeErrorRunnable.
 */
package billing.client;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class BillingServiceCallable implements Callable {
    public final BillingClientImpl client;
    public final BillingResultListener listener;
    public final AcknowledgeRequest request;

    public BillingServiceCallable(BillingClientImpl billingClientImpl, AcknowledgeRequest request, BillingResultListener billingResultListener) {
        this.client = billingClientImpl;
        this.request = request;
        this.listener = billingResultListener;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Bundle bundle;
        try {
            BillingClientImpl billingClientImpl = this.client;
            b.d.b.e.h.l.d billingService = billingClientImpl.service;
            String packageName = billingClientImpl.appContext.getPackageName();
            String purchaseToken = this.request.purchaseToken;
            String version = this.client.billingVersion;
            int threadCount = b.d.b.e.h.l.a.a;
            Bundle extras = new Bundle();
            extras.putString("playBillingLibraryVersion", version);
            // If the client's service has been cleared, for example by DisconnectRunnable, this
            // throws a NullPointerException and the error path reports SERVICE_DISCONNECTED.
            bundle = billingService.H0(9, packageName, purchaseToken, extras);
        } catch (Exception e) {
            BillingClientImpl.postOnMainThread(this.client, new AcknowledgeErrorRunnable(this, e));
            return null;
        }
        BillingClientImpl.postOnMainThread(this.client, new BillingResultNotifier(this, b.d.b.e.h.l.a.d(bundle, "BillingClient"), b.d.b.e.h.l.a.e(bundle, "BillingClient")));
        return null;
    }
}
