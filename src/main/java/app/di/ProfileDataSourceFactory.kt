package app.di

import app.workouts.filters2.WorkoutsFilters

/**
 * Workouts filters
 */
private val ProfileDataSourceFactory: DefFactory<WorkoutsFilters> = {
    WorkoutsFilters(get())
}
