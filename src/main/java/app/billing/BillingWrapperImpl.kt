/*
 * Adapts the Play Billing client to Monopoly for subscription products, turning its callback APIs
 * into suspend functions that each resume once with a result. launchPurchaseFlow must run first,
 * because it fills the lateinit client and listeners that every other method reads. isPremiumUser
 * then opens the connection. The connected flag it sets, which the disconnect callback clears, is
 * what isReady reports. Product lookups feed purchaseProduct, while queryPurchases maps purchase
 * history records into OracleService purchase objects.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.dormevan.oracle.api.OracleService
import java.util.ArrayList
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

/**
 * [Monopoly] on the Play Billing client: subscriptions ("subs") only. [newClient] builds the
 * client once the purchases listener is known.
 */
class BillingWrapperImpl(
    private val context: Context,
    private val newClient: (Context, PurchasesUpdatedListener) -> BillingClient = { appContext, listener ->
        BillingClient.newBuilder(appContext).setListener(listener).enablePendingPurchases().build()
    },
) : Monopoly {
    // Reading any of these three before launchPurchaseFlow assigns them throws
    // UninitializedPropertyAccessException.
    lateinit var billingClient: BillingClient
    lateinit var acknowledgeListener: AcknowledgePurchaseResponseListener
    lateinit var purchasesUpdatedListener: PurchasesUpdatedListener

    // Written only from billing client callbacks, so it is true only between a successful setup
    // and the next disconnect.
    private var connected: Boolean = false

    override fun isReady(): Boolean {
        return connected
    }

    override fun launchPurchaseFlow(
        purchasesUpdatedListener: PurchasesUpdatedListener,
        acknowledgePurchaseResponseListener: AcknowledgePurchaseResponseListener,
        client: BillingClient?
    ) {
        this.purchasesUpdatedListener = purchasesUpdatedListener
        this.acknowledgeListener = acknowledgePurchaseResponseListener
        // A passed-in client takes precedence, so newClient is only called when client is null. In
        // that case the new client is built with the listener passed here.
        this.billingClient = client ?: newClient(context, purchasesUpdatedListener)
    }

    // The result reflects the connection: true when already connected or when setup returns OK,
    // and false for any other setup response code.
    override suspend fun isPremiumUser(): Boolean = suspendCoroutine { cont ->
        if (connected) {
            cont.resume(true)
        } else {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        Log.d("BillingClientWrapper", "Billing client connected!")
                        connected = true
                        cont.resume(true)
                    } else {
                        cont.resume(false)
                    }
                }

                override fun onBillingServiceDisconnected() {
                    Log.d("BillingClientWrapper", "Billing client disconnected!")
                    // Only clears the flag. The continuation was already resumed by setup, so
                    // nothing reconnects until isPremiumUser is called again.
                    connected = false
                }
            })
        }
    }

    override fun consumePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        billingClient.acknowledgePurchase(params, listener)
    }

    override suspend fun querySkuDetails(sku: String): SkuDetails? = suspendCoroutine { cont ->
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(listOf(sku))
            .setType(BillingClient.SkuType.SUBS)
            .build()
        billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                // Matches on the exact sku even though only one was requested, and yields null if
                // the returned list lacks it.
                cont.resume(skuDetailsList.firstOrNull { it.sku == sku })
            } else {
                Log.d("BillingClientWrapper", billingResult.debugMessage)
                cont.resume(null)
            }
        }
    }

    override suspend fun purchaseProduct(sku: String, activity: Activity): Boolean {
        // A missing or failed lookup ends the purchase with false before any flow is launched.
        val skuDetails = querySkuDetails(sku) ?: return false

        val params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()

        // A failed launch is also reported to the purchases listener by the client.
        val result = billingClient.launchBillingFlow(activity, params)
        // True only means the flow started. The purchase outcome arrives later through the
        // purchases listener the client was built with.
        return if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.d("BillingClientWrapper", result.debugMessage)
            false
        } else true
    }

    override suspend fun queryPurchases(): List<OracleService.Purchases.Purchase> = suspendCoroutine { cont ->
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS) { billingResult, purchasesList: List<PurchaseHistoryRecord>? ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchasesList != null) {
                val purchaseList = ArrayList<OracleService.Purchases.Purchase>()
                for (phr in purchasesList) {
                    // Fields are read from the record's raw JSON. optString and optLong give an
                    // empty string or 0 for absent keys instead of throwing.
                    val o = JSONObject(phr.originalJson)
                    // The token comes from "token" and falls back to "purchaseToken" when "token"
                    // is absent, so a record carrying only purchaseToken still yields its token.
                    val order = OracleService.Purchases.Purchase(
                        o.optString("orderId"),
                        o.optString("packageName"),
                        o.optString("productId"),
                        o.optLong("purchaseTime"),
                        o.optString("token", o.optString("purchaseToken"))
                    )
                    purchaseList.add(order)
                }
                cont.resume(purchaseList)
            } else {
                // An error response and a null list both produce an empty list, the same result as
                // a successful query with no history.
                cont.resume(emptyList())
            }
        }
    }
}
