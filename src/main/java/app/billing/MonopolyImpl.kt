package app.billing

import android.app.Activity
import android.content.Context
import android.util.Log
import app.analytics.Oracle
import app.api.ApiResult
import app.api.HttpOutcome
import app.concurrency.DefaultDispatchers
import app.concurrency.DispatcherProvider
import app.analytics2.EventLogger
import app.extensions.retryWithBackoff
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.dormevan.oracle.api.OracleService
import com.dormevan.oracle.api.OracleService.Purchases.VerifyPurchasesRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Connects the billing client wrapper [Monopoly] with the Oracle backend,
 * which verifies the purchases.
 */
class MonopolyImpl(
    context: Context,

    private val billingClientWrapper: Monopoly = BillingWrapperImpl(context),
    internal val oracle: Oracle,
    private val analytics: EventLogger?,
    private val dispatcherProvider: DispatcherProvider = DefaultDispatchers,
    private val repository: SubscriptionManager,
) : Subscriptions, PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {

    companion object {
        const val TAG = "Monopoly"
        const val ACKNOWLEDGE_FAILED_ERROR_CODE = 128
    }
    private val scope: CoroutineScope = CoroutineScope(dispatcherProvider.io())

    private val mutex = Mutex()

    /**
     * Starts at UNDEFINED and is reset to it by startPurchase. onPurchasesUpdated writes it, and
     * verifyPurchases writes it only for calls that carry a purchase, so background checks never
     * overwrite a user's result.
     */
    private val purchaseState = MutableStateFlow(PurchaseResult.UNDEFINED)

    // Premium override set through [setPremium].
    // NULL: no override, the Oracle setup decides.
    // FALSE/TRUE - value set.
    internal val subscribedState = MutableStateFlow<Boolean?>(null)

    /**
     * Built once, on first call to purchaseUpdates(), and shared by every caller afterwards.
     */
    private val billingFlowSource: Flow<Boolean> by lazy { createBillingFlow() }


    /**
     * Passes this instance as both the purchases-updated and acknowledge listeners, so billing
     * callbacks land in onPurchasesUpdated and onAcknowledgePurchaseResponse. The connection check
     * and the pending-verification check then run on the IO scope without blocking the caller.
     */
    override fun connect() {
        billingClientWrapper.launchPurchaseFlow(this, this, null)
        scope.launch {
            ensureConnected()
            // Runs only after ensureConnected() returns, whatever its result. verifyPurchases checks the
            // connection again itself.
            checkHasPendingPurchaseVerification()
        }
    }

    override fun isConnected(): Boolean {
        // An explicit override from setPremium wins, even FALSE. Only when it is null does the
        // Oracle setup decide: for example, no owned SKUs with premiumEnabled false but
        // trialEnabled true still gives true.
        return subscribedState.value ?: (oracle.setup.value.me.ownedSkus.isNotEmpty() || oracle.setup.value.settings.premiumEnabled || oracle.setup.value.settings.trialEnabled)
    }

    override fun premiumState(): MutableStateFlow<Boolean?> {
        return subscribedState
    }

    /**
     * Queries the purchases from the billing client and sends them to the backend for verification.
     */
    override suspend fun fetchOracleState(): RestoreResult {
        // A false result here returns before any backend call, so CONNECTION_ERROR also covers a
        // billing client that is not ready.
        if (!ensureConnected()) {
            return RestoreResult.CONNECTION_ERROR
        }

        // Unlike verifyPurchases, this sends a single request with no retry and no extra purchase
        // appended.
        val request = VerifyPurchasesRequest(billingClientWrapper.queryPurchases())

        return when (val result = oracle.repository.verifyPurchase(request = request)) {
            is ApiResult.Success -> {
                repository.refreshSubscriptions()
                // Null response data falls through orEmpty() to an empty list, so a success with
                // no data reports NOTHING_TO_RESTORE.
                if (result.data?.me?.ownedSkus.orEmpty().isNotEmpty()) RestoreResult.RESTORED else RestoreResult.NOTHING_TO_RESTORE
            }
            is ApiResult.Failure -> {
                when (result.error) {
                    is HttpOutcome.HttpError -> {
                        // Only HTTP 400 paired with ACKNOWLEDGE_FAILED_ERROR_CODE counts as
                        // nothing to restore. Any other status, a missing error body or a non-HTTP
                        // failure maps to CONNECTION_ERROR.
                        if (
                            result.error.httpCode == 400 &&
                            result.error.data?.errorCode == ACKNOWLEDGE_FAILED_ERROR_CODE
                        ) {
                            RestoreResult.NOTHING_TO_RESTORE
                        } else {
                            RestoreResult.CONNECTION_ERROR
                        }
                    }
                    else -> {
                        RestoreResult.CONNECTION_ERROR
                    }
                }
            }
        }
    }

    override suspend fun fetchProductDetails(recurringId: String): ProductDetails? {
        if (!ensureConnected()) return null
        // Null covers two cases: the client is not connected, or the wrapper found no details for
        // recurringId.
        return billingClientWrapper.querySkuDetails(recurringId)?.let { ProductDetails(it) }
    }

    override fun purchaseResults(): StateFlow<PurchaseResult> = purchaseState

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when {
            // OK with a null purchase list does not match here and falls to the else branch,
            // reporting ERROR.
            billingResult.responseCode == BillingResponseCode.OK && purchases != null -> {
                Log.d(TAG,"onPurchasesUpdated OK")
                for (purchase in purchases) {
                    // Each purchase gets its own coroutine on the IO scope, so this callback
                    // returns at once. Several purchases can therefore be verified concurrently;
                    // the mutex in ensureConnected serialises only the readiness check.
                    scope.launch { handlePurchase(purchase) }
                }
            }
            billingResult.responseCode == BillingResponseCode.USER_CANCELED -> {
                Log.d(TAG,"onPurchasesUpdated USER_CANCELED")
                purchaseState.value = PurchaseResult.USER_CANCELLED
            }
            else -> {
                purchaseState.value = PurchaseResult.ERROR
                // Handle any other error codes.
                Log.d(TAG,"onPurchasesUpdated error ${billingResult.debugMessage}")
            }
        }
    }

    /**
     * Reads the owned SKUs from the current Oracle setup, not from the billing client.
     */
    override fun queryPurchases() = oracle.setup.value.let {
        return@let it.me.ownedSkus
    }

    override fun setPremium(premium: Boolean?) {
        subscribedState.value = premium
    }

    override fun purchaseUpdates(): Flow<Boolean> = billingFlowSource

    /**
     * Verifies the purchases again if the repository reports a pending verification.
     */
    internal suspend fun checkHasPendingPurchaseVerification() {
        // Returns early unless the repository reports an active subscription.
        // verifyPurchases(null) then syncs state without touching purchaseState.
        if (!repository.hasActiveSubscription()) {
            return
        }

        verifyPurchases(null)
    }

    override suspend fun startPurchase(activity: Activity, productId: String): Boolean {
        // StateFlow drops a write equal to its current value. Resetting to UNDEFINED first lets a
        // repeat of the previous outcome, such as two cancellations in a row, reach collectors
        // again.
        purchaseState.value = PurchaseResult.UNDEFINED
        return if (ensureConnected()) {
            billingClientWrapper.purchaseProduct(sku = productId, activity = activity)
        } else {
            // Waits 500 ms before reporting failure.
            delay(500)
            false
        }
    }

    /**
     * Purchase acknowledge response.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode != BillingResponseCode.OK) {
            // debugMessage may be null, so an empty string is logged instead.
            Log.d(TAG, billingResult.debugMessage ?: "")
        } else {
            Log.d(TAG,"purchase acknowledge success")
        }
    }

    suspend fun ensureConnected(): Boolean {
        // The lock keeps concurrent callers from checking readiness at the same time. A client
        // that is not ready still counts as connected when isPremiumUser() returns true.
        return mutex.withLock { if (billingClientWrapper.isReady()) true else billingClientWrapper.isPremiumUser() }
    }

    internal suspend fun handlePurchase(purchase: Purchase) {
        // Without a connection the purchase is not verified; entitlements are synced from the
        // repository and the UI sees ERROR.
        if (!ensureConnected()) {
            repository.syncEntitlements()
            purchaseState.value = PurchaseResult.ERROR
            return
        }

        // Acknowledges the purchase if it hasn't been yet.
        if (!purchase.isAcknowledged) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            // The result of this call arrives in onAcknowledgePurchaseResponse, since this
            // instance is passed as the listener.
            billingClientWrapper.consumePurchase(acknowledgePurchaseParams, listener = this)
        }

        // Only the first SKU is sent as the product id, and it is null if the purchase lists none.
        val lastPurchase = OracleService.Purchases.Purchase(
            purchase.orderId,
            purchase.packageName,
            purchase.skus.firstOrNull(),
            purchase.purchaseTime,
            purchase.purchaseToken,
        )

        verifyPurchases(lastPurchase)
    }

    /**
     * Sends the purchase history, plus [lastPurchase] if it is missing from it, to the backend
     * for verification and updates the purchase state with the result.
     */
    internal suspend fun verifyPurchases(
        lastPurchase: OracleService.Purchases.Purchase?,
    ) {
        if (!ensureConnected()) {
            // Only purchase-driven calls report ERROR; background checks pass null and leave
            // purchaseState unchanged.
            if (lastPurchase != null) {
                purchaseState.value = PurchaseResult.ERROR
            }
            return
        }

        val purchaseHistory = billingClientWrapper.queryPurchases().toMutableList()
        if (lastPurchase != null) {
            // Tokens decide membership: if the history holds tokens A and B and lastPurchase has
            // token C, C is appended, giving three entries.
            if (purchaseHistory.none { it.purchaseToken == lastPurchase.purchaseToken }) {
                Log.e(TAG, "Missing last purchase from purchase history. Adding it.")
                purchaseHistory.add(lastPurchase)
            }
        }

        // The same request is resent under the given retry settings, and shouldStopCondition ends
        // the retries on an ApiResult.Success. The returned value is what the branches below
        // inspect.
        val response = retryWithBackoff(
            maxAttempts = 2,
            initialDelay = 500,
            factor = 1.0,
            block = {
                val response = oracle.repository.verifyPurchase(VerifyPurchasesRequest(purchaseHistory))
                response
            },
            shouldStopCondition = { it is ApiResult.Success }
        )

        if (response is ApiResult.Success) {
            repository.refreshSubscriptions()
            if (lastPurchase != null) {
                purchaseState.value = PurchaseResult.PURCHASED
            }

            // The analytics event fires only when the backend's owned SKUs include the product
            // just bought.
            if (lastPurchase != null && response.data?.me?.ownedSkus.orEmpty().contains(lastPurchase.productId)) {
                analytics?.logEvent("subscription_started")
            }
        } else {
            if (lastPurchase != null) {
                purchaseState.value = PurchaseResult.ERROR
            }

            // The safe casts give null codes for non-HTTP failures and for any non-Failure result,
            // which sends them to syncEntitlements below.
            val error = (response as? ApiResult.Failure)?.error as? HttpOutcome.HttpError
            val invalidCode = error?.httpCode
            val internalError = error?.data?.errorCode

            // The same 400 with ACKNOWLEDGE_FAILED_ERROR_CODE pair that fetchOracleState reports
            // as nothing to restore triggers a repository restore here instead of a sync.
            if (invalidCode == 400 && internalError == ACKNOWLEDGE_FAILED_ERROR_CODE) {
                repository.restorePurchases()
            } else {
                repository.syncEntitlements()
            }
        }
    }

    /**
     * Called only through the lazy billingFlowSource, so one flow instance serves every
     * purchaseUpdates() caller.
     */
    private fun createBillingFlow(): Flow<Boolean> = SafeSetupFlow(this)()
}
