package app.di

import app.exercises.filters.ExercisesFilters

/**
 * Exercises filters
 */
val ReminderRepositoryFactory: DefFactory<ExercisesFilters> = {
    ExercisesFilters(get(), get())
}
