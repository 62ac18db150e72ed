package app.billing

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Interface for managing subscription-related operations and querying subscription status.
 */
interface Subscriptions {

    /**  Monitors the current subscription status. */
    val premiumState: StateFlow<Boolean>

    /**
     * Emits a Boolean on each purchase update.
     */
    val purchaseUpdates: Flow<Boolean>

    /** Signifies whether the service is ready to start purchase flow or not. */
    val isConnected: Boolean

    /**
     * Opens the connection that isConnected reports on.
     */
    fun connect()

    /** Start a purchase flow for a product. */
    suspend fun startPurchase(activity: Activity, skuID: String): Boolean

    /** Flow that emits the result of a purchase. */
    val purchaseResults: SharedFlow<PurchaseResult>

    /** Fetch product details for a specific SKU. */
    suspend fun fetchProductDetails(skuID: String): ProductDetails?

    suspend fun fetchOracleState(): RestoreResult

    /** Returns the SKUs of the user's purchases. */
    fun queryPurchases(): List<String>

    /** Sets the locally known premium state. */
    fun setPremium(value: Boolean?)
}
