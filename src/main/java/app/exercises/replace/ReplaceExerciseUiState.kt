/*
 * Whole-sheet state: whether Done is enabled, plus the ordered rows to display.
 */
package app.exercises.replace

import com.dormevan.thirtydayfitness.ui.exercises.replace.ReplaceExercisesListItem

data class ReplaceExerciseUiState(
    val isDoneButtonEnabled: Boolean,
    val listItems: List<ReplaceExercisesListItem>
)
