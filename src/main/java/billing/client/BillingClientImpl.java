/*
 * Holds the state of a billing service connection and runs service calls off the main thread.
 * submitTask runs callables on a lazily created pool and schedules a TimeoutCancelRunnable on the
 * main-thread handler. Callables such as BillingServiceCallable return their results through
 * postOnMainThread. The state, service and serviceConnection fields are shared with
 * BillingServiceConnection and its runnables, and isReady and getResultForState summarise them.
 */
package billing.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BillingClientImpl extends BillingClientBase {
    public final String billingVersion;
    public Context context;
    public boolean isAlive;
    public boolean isInitialized;
    public boolean isSetupInProgress;
    public boolean isPriceChangeSupported;
    public boolean isTradeSupported;
    public boolean isSubsSupported;
    public boolean hasPendingPurchases;
    public ExecutorService executor = null;
    public b.d.b.e.h.l.d service = null;
    public BillingServiceConnection serviceConnection = null;
    public int state = 0;
    /**
     * The handler is bound to the main looper, so every runnable posted here, including timeout
     * cancels, runs on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int retryCount = 0;
    public Context appContext = null;
    public boolean isServiceBound;
    public PlayStoreBridge playStoreBridge = null;

    public BillingClientImpl(String str, Context context, PurchasesUpdatedListener purchasesUpdatedListener) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        String version;
        try {
            // The version is looked up by reflection; any failure, such as a missing class or
            // field, falls back to the fixed string below.
            version = (String) Class.forName("b.b.a.b.a").getField("VERSION_NAME").get(null);
        } catch (Exception e) {
            version = "3.0.2";
        }
        this.billingVersion = version;
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext;
        this.playStoreBridge = new PlayStoreBridge(applicationContext, purchasesUpdatedListener);
        this.context = context;
        this.isInitialized = true;
    }

    public static void postOnMainThread(BillingClientImpl billingClientImpl, Runnable runnable) {
        // Thread.interrupted clears the flag while it checks it. A worker interrupted by
        // TimeoutCancelRunnable's cancel(true) therefore drops its result instead of posting it.
        if (!Thread.interrupted()) {
            billingClientImpl.handler.post(runnable);
        }
    }

    public final <T> Future<T> submitTask(Callable<T> callable, long timeoutMillis, Runnable runnable) {
        // The task is cancelled slightly before the given timeout expires.
        long cancelDelay = (long) (timeoutMillis * 0.95d);
        if (this.executor == null) {
            this.executor = Executors.newFixedThreadPool(b.d.b.e.h.l.a.a, new BillingThreadFactory(this));
        }
        Future<T> submit;
        try {
            // If submit throws, null is returned and no timeout is scheduled, so callers must
            // handle a null Future.
            submit = this.executor.submit(callable);
        } catch (Exception e) {
            String valueOf = String.valueOf(e);
            b.d.b.e.h.l.a.b("BillingClient", new StringBuilder(valueOf.length() + 28).append("Async task throws exception ").append(valueOf).toString());
            return null;
        }
        this.handler.postDelayed(new TimeoutCancelRunnable(submit, runnable), cancelDelay);
        return submit;
    }

    public final BillingResult getResultForState() {
        int i = this.state;
        // States 0 and 3 give SERVICE_DISCONNECTED; any other state, including 2, gives ERROR.
        return (i == 0 || i == 3) ? ResponseCode.SERVICE_DISCONNECTED : ResponseCode.ERROR;
    }

    public final boolean isReady() {
        // True only in state 2 with both service and serviceConnection set. DisconnectRunnable
        // resets state to 0 and clears service, which makes this false.
        return (this.state != 2 || this.service == null || this.serviceConnection == null) ? false : true;
    }
}
