/*
 * Couples one meal with the title shown on its tab.
 */
package app.mealplans.schedule.model

data class ScheduleTabItem(
    val meal: ScheduleRow.MealItem,
    val title: ScheduleRow.TitleItem,
)
