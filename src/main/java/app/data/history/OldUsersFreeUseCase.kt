/*
 * Resolves the stored flag into a premium grant. The first check replaces UNKNOWN with FREE or
 * PAID based on the current onboarding state. Later checks only act on the stored value.
 */
package app.data.history

import app.billing.Subscriptions
import app.onboarding.OnboardingStatus
import app.onboarding.OnboardingStatusStore

internal class OldUsersFreeUseCase(
    private val repository: OldUsersFreeRepository,
    private val onboarding: OnboardingStatusStore,
    private val monopoly: Subscriptions
) {
    suspend fun check() {
        when (repository.getFreeUserFlag()) {
            FreeUser.UNKNOWN -> {
                // Users who had already completed onboarding before the flag existed are marked free
                if (onboarding.state.value == OnboardingStatus.COMPLETED) {
                    repository.saveFreeUserFlag(FreeUser.FREE)
                    monopoly.setPremium(true)
                } else {
                    repository.saveFreeUserFlag(FreeUser.PAID)
                }
            }
            // Premium is set again on every check that finds FREE, not only when the flag is first
            // written.
            FreeUser.FREE -> monopoly.setPremium(true)
            FreeUser.PAID -> Unit
        }
    }
}
