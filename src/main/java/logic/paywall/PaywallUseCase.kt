package logic.paywall

/**
 * Holds the repository but exposes no operations yet.
 */
internal class PaywallUseCase(
    private val repository: PaywallRepository
)
