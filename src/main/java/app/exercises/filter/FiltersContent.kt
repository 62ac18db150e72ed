package app.exercises.filter

/**
 * isBrowseButtonEnabled defaults from exercisesCount, so a count of 0 disables browsing unless
 * passed explicitly.
 */
internal data class Data(
    val selectedFilters: ExerciseFilters,
    val exercisesCount: Int = 0,
    val isBrowseButtonEnabled: Boolean = exercisesCount > 0
) : FiltersUiState()

/** The sheet's name for the loaded state. */
internal typealias FiltersContent = Data
