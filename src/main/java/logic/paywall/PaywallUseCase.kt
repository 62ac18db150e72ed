/*
 * Pass-through that forwards both paywall calls to PaywallRepository unchanged.
 */
package logic.paywall

class PaywallUseCase(
    private val repository: PaywallRepository
) {
    suspend fun isStandardPaywallShown(): Boolean = repository.isStandardPaywallAlreadyShown()

    suspend fun logStandardPaywallOpened() = repository.standardPaywallOpened()
}
