package app.di

import app.data.settings.UserUseCase
import app.plan.settings.FitnessPlanSettingsViewModel
import com.dormevan.thirtydayfitness.ui.plan.settings.FitnessPlanSettingsSource
import org.koin.android.ext.koin.androidContext

/**
 * inject the [UserUseCase] and [FitnessPlanSettingsSource]
 */
val PlanSettingsDefinition: Factory<FitnessPlanSettingsViewModel> = { (source: FitnessPlanSettingsSource) ->

    FitnessPlanSettingsViewModel(
            context = androidContext(),
            userUseCase = instance(),
            metrics = instance(),
            source = source,
    )
}
