package app.billing

/**
 * Defines the core operations for managing user subscription status and entitlements.
 */
interface SubscriptionManager {
    /**
     * Synchronizes local and remote subscription status.
     */
    suspend fun syncEntitlements()

    /**
     * Attempts to restore past in-app purchases.
     */
    suspend fun restorePurchases()

    /**
     * Refreshes the current subscription state.
     */
    suspend fun refreshSubscriptions()

    /**
     * Checks if the user has any currently active subscription.
     * @return True if the user has an active subscription, false otherwise.
     */
    suspend fun hasActiveSubscription(): Boolean
}
