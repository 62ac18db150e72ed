/*
 * Room row for an ingredient, keyed by id, pointing at a food item with singular and plural
 * shopping-list text and a nullable unit id.
 */
package app.workout.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ingredient_table")
data class IngredientEntity(
    @PrimaryKey @JvmField val id: String,
    @JvmField val foodItemId: String,
    @JvmField val singularShoppingListDescription: String,
    @JvmField val pluralShoppingListDescription: String,
    @JvmField val unitId: String?
)
