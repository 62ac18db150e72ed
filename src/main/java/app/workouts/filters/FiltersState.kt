package app.workouts.filters

/**
 * Sealed, so every state the filters screen renders is declared in this package, FiltersData among them.
 */
sealed class FiltersState
