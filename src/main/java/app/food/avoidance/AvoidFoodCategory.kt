/*
 * Pairs a food category with a flag saying whether it is avoided.
 */
package app.food.avoidance

import app.workout.entity.FoodCategoryEntity

data class AvoidFoodCategory(val category: FoodCategoryEntity, val isAvoided: Boolean)
