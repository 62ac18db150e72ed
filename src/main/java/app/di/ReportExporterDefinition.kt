package app.di

import app.mealplans.settings.mealsperday.MealsPerDaySettingsViewModel

/**
 * Definition of the [MealsPerDaySettingsViewModel] object.
 */
internal val ReportExporterDefinition: Factory<MealsPerDaySettingsViewModel> = {

    MealsPerDaySettingsViewModel(
            settingsManager = instance()
    )
}
