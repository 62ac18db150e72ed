/*
 * Builds the onboarding view model from a caller-supplied SavedStateHandle plus container-resolved
 * dependencies.
 */
package app.di

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import app.onboarding.OnboardingPreferences
import app.onboarding.OnboardingViewModel
import com.dormevan.thirtydayfitness.db.TDFDatabase
import org.koin.android.ext.koin.androidContext

/**
 * The SavedStateHandle arrives as a destructured definition parameter, so callers must pass it
 * when requesting this factory; OnboardingPreferences is built fresh on each call from the Android
 * context and one resolved dependency.
 */
internal val OnboardingDefinition: Factory<OnboardingViewModel> = { (state: SavedStateHandle) ->
    OnboardingViewModel(
        savedStateHandle = state,
        appContext = instance<Context>(),
        database = instance<TDFDatabase>(),
        oracle = instance(),
        legal = instance(),
        monopolyService = instance(),
        analyticsTracker = instance(),
        preferencesManager = instance(),
        useCase = OnboardingPreferences(this.androidContext(), instance()),
        notificationSettingsUseCase = instance(),
        emailCollectionUseCase = instance()
    )
}
