package app.di

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import app.onboarding.OnboardingPreferences
import app.onboarding.OnboardingViewModel
import com.dormevan.thirtydayfitness.db.TDFDatabase
import org.koin.android.ext.koin.androidContext

/**
 * The saved state handle arrives as a parameter when the view model is requested.
 * OnboardingPreferences is built here on each resolve rather than looked up, using the application
 * context and one injected instance.
 */
val OnboardingDefinition: Factory<OnboardingViewModel> = { (state: SavedStateHandle) ->
    OnboardingViewModel(
        handle = state,
        context = instance<Context>(),
        db = instance<TDFDatabase>(),
        oracle = instance(),
        legal = instance(),
        subscriptions = instance(),
        tracker = instance(),
        unitPreferences = instance(),
        onboardingPreferences = OnboardingPreferences(this.androidContext(), instance()),
        notificationSettingsUseCase = instance(),
        emailCollectionUseCase = instance(),
        onboardingState = instance()
    )
}
