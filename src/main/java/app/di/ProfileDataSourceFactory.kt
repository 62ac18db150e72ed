package app.di

import app.workouts.filters2.WorkoutsFilters

/**
 * Workouts filters
 */
val ProfileDataSourceFactory: DefFactory<WorkoutsFilters> = {
    WorkoutsFilters(get())
}
