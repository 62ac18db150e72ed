package app.di

import app.data.notification.OnboardingState
import app.onboarding.OnboardingStatus
import app.onboarding.OnboardingStatusStore

/**
 * Define data used for managing get back onboarding notifications
 */
val OnboardingStateFactory: DefFactory<OnboardingState> = {
    OnboardingState(
        get(), get(), get<OnboardingStatusStore>().state.value == OnboardingStatus.COMPLETED, get()
    )
}
