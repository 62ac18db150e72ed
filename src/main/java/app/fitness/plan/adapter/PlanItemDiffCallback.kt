/*
 * Tells DiffUtil how to match plan rows between list updates: identity is decided per row type,
 * and full equality then decides whether a matched row must be rebound.
 */
package app.fitness.plan.adapter

import androidx.recyclerview.widget.DiffUtil
import app.feature.home.DayItem

class PlanItemDiffCallback : DiffUtil.ItemCallback<DayItem>() {

    override fun areContentsTheSame(
        oldItem: DayItem,
        newItem: DayItem
    ): Boolean {
        return oldItem == newItem
    }

    /**
     * Headers match by date and workouts by scheduled-workout id. Dividers, rest days and footers
     * match any row of the same type. A normal header and a today header never match, even for the
     * same date.
     */
    override fun areItemsTheSame(
        oldItem: DayItem,
        newItem: DayItem
    ): Boolean = when (oldItem) {
        is DayItem.NormalDayHeaderItem -> newItem is DayItem.NormalDayHeaderItem && oldItem.date == newItem.date
        is DayItem.TodayDayHeaderItem -> newItem is DayItem.TodayDayHeaderItem && oldItem.date == newItem.date
        is DayItem.DividerItem -> newItem is DayItem.DividerItem
        is DayItem.WorkoutItem -> newItem is DayItem.WorkoutItem && oldItem.scheduledWorkout.id == newItem.scheduledWorkout.id
        is DayItem.RestDayItem -> newItem is DayItem.RestDayItem
        is DayItem.FooterItem -> newItem is DayItem.FooterItem
    }
}
