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
     * any b_5 entry or either settings flag is set. No response yet counts as false.
     */
    override fun invoke(): Flow<Boolean> =
        oracleViewModel.oracle.safeSetup.combine(oracleViewModel.subscribedState) { oracleSafeSetupData, subscribedState ->
            subscribedState ?: oracleSafeSetupData?.let { response ->
                if (response.me.b_5.isNotEmpty() || response.settings.f || response.settings.k_2) {
                    true
                } else {
                    false
                }
            } ?: false
        }

}
