/*
 * Tells DiffUtil how two snapshots of schedule rows differ, so the adapter receives precise change
 * notifications instead of a full refresh. Row identity uses the kind and the key, the same keys
 * that MealPlansTodayAdapter.getItemId turns into stable ids. Contents are compared by full
 * equality.
 */
package app.mealplans.today

import androidx.recyclerview.widget.DiffUtil
import app.mealplans.schedule.model.ScheduleRow

class MealPlansTodayDiffCallback(
    val oldList: List<ScheduleRow>,
    val newList: List<ScheduleRow>
) : DiffUtil.Callback() {

    /**
     * Relies on ScheduleRow equality, so any field that equals compares, such as completion,
     * decides whether a matched row is rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]

    // Rows are the same item when they are of the same kind and share their key
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return when (oldItem) {
            is ScheduleRow.DateItem -> newItem is ScheduleRow.DateItem && oldItem.date == newItem.date
            is ScheduleRow.MealItem -> newItem is ScheduleRow.MealItem && oldItem.id == newItem.id
            is ScheduleRow.TitleItem -> newItem is ScheduleRow.TitleItem && oldItem.title == newItem.title
        }
    }

    override fun getNewListSize(): Int = newList.size

    override fun getOldListSize(): Int = oldList.size
}
