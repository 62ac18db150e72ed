/*
 * Tells DiffUtil how to compare rows of the replace list. Rows count as the same item only when
 * they are the same kind, and exercise rows must also share an exercise id. Contents are compared
 * with equals within a kind. Rows of different kinds never match in either check.
 */
package app.exercises.replace

import androidx.recyclerview.widget.DiffUtil
import com.dormevan.thirtydayfitness.ui.exercises.replace.ReplaceExercisesListItem

class ReplaceExerciseDiffCallback : DiffUtil.ItemCallback<ReplaceExercisesListItem>() {
    override fun areContentsTheSame(
        oldItem: ReplaceExercisesListItem,
        newItem: ReplaceExercisesListItem
    ): Boolean {
        // Each branch requires both items to be the same kind before calling equals, and any mix
        // of kinds falls to false.
        return when {
            oldItem is ReplaceExercisesListItem.AlternativeExercisesHeader &&
                newItem is ReplaceExercisesListItem.AlternativeExercisesHeader -> oldItem == newItem

            oldItem is ReplaceExercisesListItem.ExerciseListItem &&
                newItem is ReplaceExercisesListItem.ExerciseListItem -> {
                oldItem == newItem
            }

            oldItem is ReplaceExercisesListItem.NoAlternativeExercisesItem &&
                newItem is ReplaceExercisesListItem.NoAlternativeExercisesItem -> {
                oldItem == newItem
            }

            else -> false
        }
    }

    /**
     * Two exercise rows with the same exercise id are treated as one row. If their other fields
     * differ, such as after a selection change, DiffUtil updates that row in place rather than
     * removing and inserting it.
     */
    override fun areItemsTheSame(
        oldItem: ReplaceExercisesListItem,
        newItem: ReplaceExercisesListItem
    ): Boolean {
        return when {
            oldItem is ReplaceExercisesListItem.AlternativeExercisesHeader &&
                newItem is ReplaceExercisesListItem.AlternativeExercisesHeader -> true

            oldItem is ReplaceExercisesListItem.ExerciseListItem &&
                newItem is ReplaceExercisesListItem.ExerciseListItem -> {
                oldItem.exercise.id == newItem.exercise.id
            }

            oldItem is ReplaceExercisesListItem.NoAlternativeExercisesItem &&
                newItem is ReplaceExercisesListItem.NoAlternativeExercisesItem -> true

            else -> false
        }
    }
}
