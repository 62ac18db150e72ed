package app.di

import app.mealplans.settings.diet.MealPlansDietSettingsViewModel

/**
 * Definition of the [MealPlansDietSettingsViewModel] object.
 */
val ReportChartDefinition: Factory<MealPlansDietSettingsViewModel> = {

    MealPlansDietSettingsViewModel(
            settingsManager = instance()
    )
}
