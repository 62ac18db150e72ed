package app.billing

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Interface for managing subscription-related operations and querying subscription status.
 */
interface Subscriptions {

    /**  Monitors the locally set premium override (null: none). */
    fun premiumState(): StateFlow<Boolean?>

    /**
     * Emits a Boolean on each purchase update.
     */
    fun purchaseUpdates(): Flow<Boolean>

    /** Whether the user has premium access. */
    fun isConnected(): Boolean

    /**
     * Opens the connection that isConnected reports on.
     */
    fun connect()

    /** Start a purchase flow for a product. */
    suspend fun startPurchase(activity: Activity, productId: String): Boolean

    /** Flow that emits the result of a purchase. */
    fun purchaseResults(): StateFlow<PurchaseResult>

    /** Fetch product details for a specific SKU. */
    suspend fun fetchProductDetails(recurringId: String): ProductDetails?

    suspend fun fetchOracleState(): RestoreResult

    /** Returns the SKUs of the user's purchases. */
    fun queryPurchases(): List<String>

    /** Sets the locally known premium state. */
    fun setPremium(value: Boolean?)
}
