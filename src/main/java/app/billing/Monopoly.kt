package app.billing

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.dormevan.oracle.api.OracleService.Purchases

/**
 * Interface for managing in-app billing and purchases.
 */
interface Monopoly {
    /**
     * Whether the billing system is ready for use.
     */
    fun isReady(): Boolean

    /**
     * Sets the listeners for purchase updates and acknowledgements, and the client they are
     * reported from (null: the Play Billing client).
     */
    fun launchPurchaseFlow(
        purchasesListener: PurchasesUpdatedListener,
        resultListener: AcknowledgePurchaseResponseListener,
        client: BillingClient?
    )

    /**
     * Connects the billing client; true once it is connected.
     */
    suspend fun isPremiumUser(): Boolean

    /**
     * Acknowledge a purchase.
     * @param params Parameters for acknowledging the purchase
     * @param listener Listener to receive the result of the acknowledgement
     */
    fun consumePurchase(
        params: AcknowledgePurchaseParams,
        listener: AcknowledgePurchaseResponseListener
    )
    
    /**
     * Get details about a specific SKU.
     * @param sku The SKU identifier to get details for
     * @return SkuDetails object containing information about the product
     */
    suspend fun querySkuDetails(sku: String): SkuDetails?

    /**
     * Initiates the purchase flow for a specific SKU.
     *
     * @param sku The identifier of the product to purchase.
     * @param activity The activity used to launch the billing flow.
     * @return The boolean result of the purchase flow.
     */
    suspend fun purchaseProduct(sku: String, activity: Activity): Boolean

    /**
     * Retrieves the user's purchases.
     */
    suspend fun queryPurchases(): List<Purchases.Purchase>
}
