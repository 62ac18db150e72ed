/*
 * Closed set of meal plan screen actions; only the view toggle carries data, a position.
 */
package app.feature.workout.session

sealed class MealPlanEvent {
    object OnNextClicked : MealPlanEvent()
    data class OnMealPlanViewToggled(val position: Int) : MealPlanEvent()
    object OnBackClicked : MealPlanEvent()
    object OnSkipClicked : MealPlanEvent()
}
