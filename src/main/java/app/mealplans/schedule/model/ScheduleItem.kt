/*
 * Pairs one day's date row with the meal tabs shown for that day.
 */
package app.mealplans.schedule.model

data class ScheduleItem(val date: ScheduleRow.DateItem, val tabs: List<ScheduleTabItem>)
