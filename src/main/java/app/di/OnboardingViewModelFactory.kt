package app.di

import app.onboarding.OnboardingStatusStore
import app.storage.KVStorage
import org.koin.android.ext.koin.androidContext

/**
 * OnboardingStatusStore
 */
val OnboardingViewModelFactory: DefFactory<OnboardingStatusStore> = {
    OnboardingStatusStore(
        storage = KVStorage(name = "Onboarding", context = androidContext(), encrypted = false, moshi = get()),
    )
}
