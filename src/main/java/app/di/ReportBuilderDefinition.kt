package app.di

import app.mealplans.settings.avoidfood.AvoidFoodSettingsViewModel

/**
 * Definition of the [AvoidFoodSettingsViewModel] object.
 */
internal val ReportBuilderDefinition: Factory<AvoidFoodSettingsViewModel> = {

    AvoidFoodSettingsViewModel(
            settingsManager = instance()
    )
}
