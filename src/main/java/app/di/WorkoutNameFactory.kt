package app.di

import app.workouts.filters.WorkoutsFiltersViewModel

/**
 * WorkoutsFiltersViewModel
 */
val WorkoutNameFactory: DefFactory<WorkoutsFiltersViewModel> = {
    val(workoutId: String) = it
    WorkoutsFiltersViewModel(get(), workoutId)
}
