package app.di

import app.mealplans.settings.diet.MealPlansDietSettingsViewModel

/**
 * Definition of the [MealPlansDietSettingsViewModel] object.
 */
internal val ReportChartDefinition: Factory<MealPlansDietSettingsViewModel> = {

    MealPlansDietSettingsViewModel(
            mealPlansSettingsManager = instance()
    )
}
