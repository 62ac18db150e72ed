/*
 * Room join table linking food items to food categories, and its composite key forbids duplicate
 * pairs.
 */
package app.workout.entity

import androidx.room.Entity

@Entity(tableName = "food_item_food_category_join", primaryKeys = ["foodItemId", "foodCategoryId"])
data class FoodItemFoodCategoriesCrossRef(
    @JvmField val foodItemId: String,
    @JvmField val foodCategoryId: String
)
