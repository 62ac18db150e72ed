/*
 * Tells DiffUtil how two exercise lists differ: items match by equality, matched items never count
 * as changed, and no change payload is produced.
 */
package app.exercises.actions

import androidx.recyclerview.widget.DiffUtil
import com.dormevan.thirtydayfitness.ui.exercises.ExercisesFragment

class ExercisesDiffCallback(
    private val oldList: List<ExercisesFragment.Item>,
    private val newList: List<ExercisesFragment.Item>
) : DiffUtil.Callback() {
    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean = oldList[oldItemPosition] == newList[newItemPosition]

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    /**
     * Always true, so matched items are never rebound; any visible change must come from
     * areItemsTheSame returning false.
     */
    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean = true

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return null
    }
}
