/*
 * Room row for a food item, linked by id to a shopping list category.
 */
package app.workout.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "food_item_table")
data class FoodItemEntity(
    @PrimaryKey @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val shoppingListCategoryId: String,
) {
    /**
     * Not a column, so Room leaves it unset; reading it before assignment throws.
     */
    @Ignore
    lateinit var categories: List<FoodCategoryEntity>
}
