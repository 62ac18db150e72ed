/*
 * Sealed root of the filter sheet's states; Data is the loaded one.
 */
package app.exercises.filter

internal sealed class FiltersUiState
