package app.di

import app.feature.workout.session.MealPlansMainViewModel

/**
 * Definition of the [MealPlansMainViewModel] object.
 */
val SessionViewModelDefinition: Factory<MealPlansMainViewModel> = {

    MealPlansMainViewModel(
            settings = instance(),
            mealPlansManager = instance(),
            metrics = instance()
    )
}
