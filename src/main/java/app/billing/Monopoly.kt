package app.billing

import android.app.Activity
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
     * Starts a purchase, reporting purchase updates and the operation result through the given
     * listeners on the given client.
     */
    fun launchPurchaseFlow(
        purchasesListener: b.b.a.a.i,
        resultListener: b.b.a.a.b_2,
        client: b.b.a.a.c
    )

    /**
     * Whether the user has premium access.
     */
    suspend fun isPremiumUser(): Boolean

    /**
     * Consume a purchase.
     * @param params Parameters for consuming the purchase
     * @param resultListener Listener to receive the result of the consumption operation
     */
    fun consumePurchase(
        params: b.b.a.a.a,
        resultListener: b.b.a.a.b_2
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
