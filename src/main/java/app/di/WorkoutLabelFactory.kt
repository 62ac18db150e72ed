package app.di

import app.exercises.filter.ExercisesFiltersViewModel

/**
 * ExercisesFiltersViewModel
 */
private val WorkoutLabelFactory: DefFactory<ExercisesFiltersViewModel> = {
    val(workoutId: String) = it
    ExercisesFiltersViewModel(get(), workoutId)
}
