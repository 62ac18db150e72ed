package app.di

import app.feature.workout.report.MealPlansSettingsViewModel

/**
 * Definition of the [MealPlansSettingsViewModel] object.
 */
val ReportDefinition: Factory<MealPlansSettingsViewModel> = {

    MealPlansSettingsViewModel(
            settingsManager = instance()
    )
}
