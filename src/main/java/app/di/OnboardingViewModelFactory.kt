package app.di

import app.onboarding.OnboardingStatusStore
import app.storage.KVStorage
import org.koin.android.ext.koin.androidContext

/**
 * OnboardingStatusStore
 */
private val OnboardingViewModelFactory: DefFactory<OnboardingStatusStore> = {
    OnboardingStatusStore(
        storage = KVStorage(storeName = "Onboarding", context = androidContext(), synchronous = false, moshi = get()),
    )
}
