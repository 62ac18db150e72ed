package app.mealplans.settings.avoidfood

import app.workout.entity.FoodCategoryEntity

/**
 * Events produced by the avoid food settings screen
 */
internal sealed class AvoidFoodEvent {
    /**
     * Carries the whole category entity, but only its id reaches the repository.
     */
    class CategorySelected(val item: FoodCategoryEntity) : AvoidFoodEvent()
    class CategoryUnselected(val item: FoodCategoryEntity) : AvoidFoodEvent()
    object BackClicked : AvoidFoodEvent()
    object ContinueAnywaysClicked : AvoidFoodEvent()
}
