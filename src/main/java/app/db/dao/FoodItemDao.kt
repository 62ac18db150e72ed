/*
 * Writes food items and their category joins, then reads them back: every item at once, or one
 * item's join rows rather than its categories.
 */
package app.db.dao

import app.workout.entity.FoodItemEntity
import app.workout.entity.FoodItemFoodCategoriesCrossRef

/**
 * Food items and their links to food categories.
 */
interface FoodItemDao : BaseDao<FoodItemEntity> {
    suspend fun insertFoodItems(vararg foodItems: FoodItemEntity)

    suspend fun insertFoodItemFoodCategoryJoins(vararg joins: FoodItemFoodCategoriesCrossRef)

    suspend fun getAllFoodItems(): List<FoodItemEntity>

    suspend fun getFoodItemCategories(foodItemId: String): List<FoodItemFoodCategoriesCrossRef>
}
