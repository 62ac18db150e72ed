/*
 * Closed set of screen sources, each identified by a fixed string value.
 */
package app.core

sealed class ScreenSource(val value: String) {
    object MealPlanToday : ScreenSource("meal_plan_today")
    object MealPlanSchedule : ScreenSource("meal_plan_schedule")
    object RecipeDetails : ScreenSource("recipe_details")
}
