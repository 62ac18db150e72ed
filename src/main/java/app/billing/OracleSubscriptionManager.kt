package app.billing

import app.analytics.Oracle
import com.dormevan.oracle.OracleImpl

/**
 * [SubscriptionManager] on the Oracle backend, the authority on what the user owns: entitlements
 * are read back from the Oracle setup, and a restore verifies the store's purchase history again
 * through [subscriptions] (the [MonopolyImpl] that this manager serves).
 */
class OracleSubscriptionManager(
    private val oracle: Oracle,
    private val subscriptions: () -> Subscriptions,
) : SubscriptionManager {

    /** Downloads the setup again, so its user (owned SKUs) follows the backend. */
    override suspend fun syncEntitlements() {
        // The retry count is the Oracle library's own constant, and no callback is passed.
        oracle.downloadSettings(OracleImpl.NUM_DOWNLOAD_RETRIES, null)
    }

    override suspend fun restorePurchases() {
        // The purchase history is verified before the setup is downloaded again, so the
        // entitlements read afterwards are the restored ones.
        subscriptions().fetchOracleState()
        syncEntitlements()
    }

    /**
     * This is the same as a new download of the setup.
     */
    override suspend fun refreshSubscriptions() = syncEntitlements()

    /** True when the last known setup lists an owned SKU. */
    override suspend fun hasActiveSubscription(): Boolean =
        oracle.safeSetup.value?.me?.ownedSkus.orEmpty().isNotEmpty()
}
