// Stand-in for the Play Store side of billing (Play's billing service, which can't be had here): a
// plain com.android.billingclient BillingClient that tests hand to app/billing/BillingWrapperImpl in
// place of the Play Billing client. It keeps a catalogue, the purchases made and what was
// acknowledged, and answers from them. It knows no product and takes no payment until the test's own
// calls say so: addProduct() lists a subscription, registerPurchase() lets the next purchase of it go
// through with that token. A purchase the test did not register ends as a closed purchase sheet
// (USER_CANCELED): unpaid, no purchase. Whether a purchase grants premium is the backend's word
// (stubs/oracle/OracleStandIn.java).
package stubs.billing

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.PriceChangeConfirmationListener
import com.android.billingclient.api.PriceChangeFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import org.json.JSONObject

class PlayStoreStandIn : BillingClient() {

    private val products = mutableMapOf<String, JSONObject>()
    private val payments = mutableMapOf<String, String>()
    private val purchases = mutableListOf<JSONObject>()
    private var connected = false
    private lateinit var purchasesListener: PurchasesUpdatedListener

    // ---- The stand-in's own API, for tests ----

    /** As BillingClient.Builder.setListener: where purchases made through this store are reported. */
    fun setListener(listener: PurchasesUpdatedListener): PlayStoreStandIn = apply { purchasesListener = listener }

    /** Lists a subscription ([subscriptionPeriod], [freeTrialPeriod]: ISO-8601, e.g. "P1W"). */
    @Synchronized
    fun addProduct(sku: String, price: String, subscriptionPeriod: String, freeTrialPeriod: String = "") {
        products[sku] = JSONObject()
            .put("productId", sku).put("type", SkuType.SUBS).put("title", sku).put("price", price)
            .put("subscriptionPeriod", subscriptionPeriod).put("freeTrialPeriod", freeTrialPeriod)
    }

    /** The next purchase of [sku] is paid, and Play gives it [purchaseToken]. */
    @Synchronized
    fun registerPurchase(sku: String, purchaseToken: String) {
        payments[sku] = purchaseToken
    }

    /** Tokens of the purchases the app acknowledged. */
    @Synchronized
    fun acknowledgedTokens(): List<String> =
        purchases.filter { it.getBoolean("acknowledged") }.map { it.getString("purchaseToken") }

    // ---- BillingClient ----

    @Synchronized
    override fun startConnection(listener: BillingClientStateListener) {
        connected = true
        // This stub reports setup at once on the caller's thread. Play's client reports it later,
        // asynchronously.
        listener.onBillingSetupFinished(result(BillingResponseCode.OK))
    }

    @Synchronized
    override fun endConnection() {
        connected = false
    }

    @Synchronized
    override fun isReady(): Boolean = connected

    @Synchronized
    override fun getConnectionState(): Int = if (connected) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED

    override fun isFeatureSupported(feature: String): BillingResult =
        result(if (feature == FeatureType.SUBSCRIPTIONS) BillingResponseCode.OK else BillingResponseCode.FEATURE_NOT_SUPPORTED)

    @Synchronized
    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        if (!connected) return listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null)
        val found = if (params.skuType == SkuType.SUBS) params.skusList.mapNotNull { products[it] } else emptyList()
        listener.onSkuDetailsResponse(result(BillingResponseCode.OK), found.map { SkuDetails(it.toString()) })
    }

    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val (launch, purchase) = synchronized(this) {
            // BillingFlowParams has no public getter for its SkuDetails; zzj() is the library's own.
            val sku = params.zzj().firstOrNull()?.sku
            when {
                !connected -> result(BillingResponseCode.SERVICE_DISCONNECTED) to null
                sku == null || sku !in products -> result(BillingResponseCode.ITEM_UNAVAILABLE) to null
                else -> result(BillingResponseCode.OK) to payments.remove(sku)?.let { token ->
                    JSONObject()
                        .put("orderId", "GPA.stand-in.${purchases.size + 1}")
                        .put("packageName", activity.packageName)
                        .put("productId", sku)
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", 1)
                        .put("purchaseToken", token)
                        .put("autoRenewing", true)
                        .put("acknowledged", false)
                        .also { purchases.add(it) }
                }
            }
        }
        when {
            // Here the listener hears the outcome before launchBillingFlow returns. With Play, it
            // comes after the user closes the purchase sheet.
            launch.responseCode != BillingResponseCode.OK -> purchasesListener.onPurchasesUpdated(launch, null)
            purchase == null -> purchasesListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
            else -> purchasesListener.onPurchasesUpdated(launch, listOf(Purchase(purchase.toString(), "")))
        }
        return launch
    }

    @Synchronized
    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val purchase = purchases.firstOrNull { it.getString("purchaseToken") == params.purchaseToken }
        purchase?.put("acknowledged", true)
        listener.onAcknowledgePurchaseResponse(
            result(if (purchase != null) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED)
        )
    }

    /**
     * This stub always fails. Play's client consumes an owned in-app product.
     */
    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) =
        listener.onConsumeResponse(result(BillingResponseCode.DEVELOPER_ERROR), params.purchaseToken)

    @Synchronized
    override fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) {
        if (!connected) return listener.onPurchaseHistoryResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null)
        listener.onPurchaseHistoryResponse(
            result(BillingResponseCode.OK),
            ownedOf(skuType).map { PurchaseHistoryRecord(it.toString(), "") },
        )
    }

    @Synchronized
    override fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) =
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), ownedOf(skuType).map { Purchase(it.toString(), "") })

    @Synchronized
    override fun queryPurchases(skuType: String): Purchase.PurchasesResult =
        Purchase.PurchasesResult(result(BillingResponseCode.OK), ownedOf(skuType).map { Purchase(it.toString(), "") })

    /**
     * This stub always reports unsupported. Play shows the price-change dialog.
     */
    override fun launchPriceChangeConfirmationFlow(
        activity: Activity,
        params: PriceChangeFlowParams,
        listener: PriceChangeConfirmationListener,
    ) = listener.onPriceChangeConfirmationResult(result(BillingResponseCode.FEATURE_NOT_SUPPORTED))

    private fun ownedOf(skuType: String) = if (skuType == SkuType.SUBS) purchases.toList() else emptyList()

    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).setDebugMessage("Play Store stand-in").build()
}
