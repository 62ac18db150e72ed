/*
 * Every filter toggle goes straight to applyEvent with no other handling.
 */
package app.workouts.filters

internal suspend fun WorkoutsFiltersViewModel.onFiltersChanged(action: FiltersAction.FilterToggle) {
    applyEvent(action)
}
