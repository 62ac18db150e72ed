package app.di

import app.feature.workout.session.MealPlansMainViewModel

/**
 * Definition of the [MealPlansMainViewModel] object.
 */
val SessionViewModelDefinition: Factory<MealPlansMainViewModel> = {

    MealPlansMainViewModel(
            settingsManager = instance(),
            vm = instance(),
            tracker = instance()
    )
}
