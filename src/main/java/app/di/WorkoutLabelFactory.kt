package app.di

import app.exercises.filter.ExercisesFiltersViewModel

/**
 * ExercisesFiltersViewModel
 */
internal val WorkoutLabelFactory: DefFactory<ExercisesFiltersViewModel> = {
    val(workoutId: String) = it
    ExercisesFiltersViewModel(get(), workoutId)
}
