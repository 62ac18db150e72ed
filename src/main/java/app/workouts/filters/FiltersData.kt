/*
 * Renderable filters state; browse defaults to enabled only when workoutsCount exceeds zero.
 */
package app.workouts.filters

data class FiltersData(
    val selectedFilters: WorkoutsSelectedFilters,
    val workoutsCount: Int = 0,
    val isBrowseButtonEnabled: Boolean = workoutsCount > 0
) : FiltersState()
