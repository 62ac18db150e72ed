/*
 * Room row for one ingredient line of a recipe, with an optional quantity.
 */
package app.workout.entity

import androidx.room.Entity

/**
 * The key allows only one row per ingredient within a recipe.
 */
@Entity(tableName = "recipe_ingredient_table", primaryKeys = ["recipeId", "ingredientId"])
data class RecipeIngredientEntity(
    @JvmField val recipeId: String,
    @JvmField val ingredientId: String,
    @JvmField val description: String,
    @JvmField val quantity: Double?
)
