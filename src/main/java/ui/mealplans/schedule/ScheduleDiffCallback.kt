/*
 * Tells DiffUtil how two meal lists differ: rows match by id, and matched rows count as unchanged
 * only if every field is equal.
 */
package ui.mealplans.schedule

import androidx.recyclerview.widget.DiffUtil
import app.mealplans.schedule.model.ScheduleRow

class ScheduleDiffCallback(
    private val oldList: List<ScheduleRow.MealItem>,
    private val newList: List<ScheduleRow.MealItem>,
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // With the same id but, for example, a flipped isRecipeCompleted, this returns false, so
        // that row is rebound.
        return oldItem == newItem
    }
}
