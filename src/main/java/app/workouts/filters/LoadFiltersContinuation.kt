package app.workouts.filters

internal suspend fun WorkoutsFiltersViewModel.loadContent() {
    // Read the filters once so the count and the state refer to the same selection
    val selectedFilters = filters
    // The count is the size of the loaded list, combining the current search query with the
    // filters.
    val workoutCount = useCase.loadWorkouts(selectedFilters, query).size
    state.value = Data(selectedFilters, workoutCount)
}
