/*
 * Clear-all is handled solely by calling refreshCount on the filters ViewModel.
 */
package app.workouts.filters

internal suspend fun WorkoutsFiltersViewModel.onClearAllTapped() {
    refreshCount()
}
