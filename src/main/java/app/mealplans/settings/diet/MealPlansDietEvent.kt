package app.mealplans.settings.diet

import app.workout.entity.DietEntity

/**
 * Events produced by the diet selection screen
 */
internal sealed class MealPlansDietEvent {
    /**
     * The full entity is passed through to the settings manager unchanged.
     */
    class DietSelected(val diet: DietEntity) : MealPlansDietEvent()
    object BackClicked : MealPlansDietEvent()
}
