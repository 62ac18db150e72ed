/*
 * Compares two lists of workout items for RecyclerView's DiffUtil. Items match when they have the
 * same runtime class and, for set, circuit header and rest items, equal key fields; other item
 * types match on class alone. Contents always count as the same and no payload is given, so
 * DiffUtil reports no content changes for matched items.
 */
package app.ui.workouts.details

import androidx.recyclerview.widget.DiffUtil
import com.dormevan.thirtydayfitness.ui.workouts.details.model.WorkoutListModel as WorkoutListBuilder

class WorkoutDetailsDiffCallback(
    private val oldList: List<WorkoutListBuilder.Item>,
    private val newList: List<WorkoutListBuilder.Item>
) : DiffUtil.Callback() {
    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ) = true

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Checking class names first means both items share the branch's type, so the casts below
        // succeed.
        return if (oldItem::class.java.name == newItem::class.java.name) {
            when (oldItem) {
                is WorkoutListBuilder.SetItem -> {
                    oldItem.repetitions == (newItem as WorkoutListBuilder.SetItem).repetitions &&
                            oldItem.set == newItem.set
                }
                is WorkoutListBuilder.CircuitHeaderItem -> {
                    oldItem.text == (newItem as WorkoutListBuilder.CircuitHeaderItem).text
                }
                is WorkoutListBuilder.RestItem -> {
                    oldItem.restDuration == (newItem as WorkoutListBuilder.RestItem).restDuration
                }
                else -> true
            }

        } else false
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = null
}
