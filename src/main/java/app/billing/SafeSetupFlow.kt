package app.billing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Combines Oracle's safe setup with the locally set premium state.
 * A locally set value takes precedence over the Oracle response.
 */
class SafeSetupFlow(private val oracleViewModel: MonopolyImpl): () -> Flow<Boolean> {

    /**
     * A non-null subscribedState wins outright; otherwise premium is true if the response lists
     * any owned SKU or either settings flag (premiumEnabled, trialEnabled) is set. No response yet counts as false.
     */
    override fun invoke(): Flow<Boolean> =
        oracleViewModel.oracle.safeSetup.combine(oracleViewModel.subscribedState) { oracleSafeSetupData, subscribedState ->
            subscribedState ?: oracleSafeSetupData?.let { response ->
                if (response.me.ownedSkus.isNotEmpty() || response.settings.premiumEnabled || response.settings.trialEnabled) {
                    true
                } else {
                    false
                }
            } ?: false
        }

}
