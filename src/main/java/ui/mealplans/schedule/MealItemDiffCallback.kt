/*
 * Diffs paged schedule days: two entries are the same item when their dates match, and are
 * unchanged only when == reports them equal.
 */
package ui.mealplans.schedule

import androidx.recyclerview.widget.DiffUtil
import app.mealplans.schedule.model.ScheduleItem

class MealItemDiffCallback : DiffUtil.ItemCallback<ScheduleItem>() {
    override fun areItemsTheSame(oldItem: ScheduleItem, newItem: ScheduleItem): Boolean {
        return oldItem.date == newItem.date
    }

    override fun areContentsTheSame(oldItem: ScheduleItem, newItem: ScheduleItem): Boolean {
        return oldItem == newItem
    }
}
