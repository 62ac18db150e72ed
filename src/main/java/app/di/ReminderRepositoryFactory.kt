package app.di

import app.exercises.filters.ExercisesFilters

/**
 * Exercises filters
 */
private val ReminderRepositoryFactory: DefFactory<ExercisesFilters> = {
    ExercisesFilters(get(), get())
}
