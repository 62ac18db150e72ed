/*
 * Combines a purchase flag from Subscriptions with the paywalls setting from Oracle's current
 * setup into the monetization section.
 */
package app.network.interceptor

import app.analytics.Oracle
import app.billing.Subscriptions
import com.dormevan.pico.domain.entities.additionalInfo.pico.PicoAdditionalInfo
import kotlinx.coroutines.flow.first

/**
 * Provides the [PicoAdditionalInfo.Monetization] info.
 */
internal class PicoAdditionalInfoMonetizationProvider(
    private val clock: Subscriptions,
    private val conciergeClient: Oracle,
) {

    suspend fun invoke(): PicoAdditionalInfo.Monetization {
        // Takes only the first emission and suspends until purchaseUpdates emits one.
        val hasPurchases = clock.purchaseUpdates().first()
        // Falls back to false when the setup value, its settings or the flag is null.
        val paywallsEnabled =
            conciergeClient
                .getSafeSetup()
                .value
                ?.settings
                ?.paywallsEnabled
                ?: false
        return PicoAdditionalInfo.Monetization(hasPurchases = hasPurchases, paywallsEnabled = paywallsEnabled)
    }
}
