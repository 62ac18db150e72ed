/*
 * Holds a loaded exercise and whether the main action button shows.
 */
package app.exercisedetails

import app.workout2.ExerciseWithRelations

data class ExerciseDetailsUiState(
    val exerciseWithRelations: ExerciseWithRelations,
    val isMainActionButtonVisible: Boolean
)
