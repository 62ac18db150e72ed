/*
 * A contract for suspending retrieval of scheduled food items, leaving the backing store to
 * implementations.
 */
package app.mealplan.storage

import app.workout.entity.FoodItemEntity

interface MealPlanSource {
    suspend fun fetchSchedule(): List<FoodItemEntity>
}
