/*
 * Three recipe events: retry, refresh, and marking completion with a flag.
 */
package app.mealplan.model

sealed class RecipeEvent {
    object Retry : RecipeEvent()
    object Refresh : RecipeEvent()
    data class MarkAsCompleted(val isCompleted: Boolean) : RecipeEvent()
}
