/*
 * Join table linking recipes to meals, one row per pair.
 */
package app.workout.entity

import androidx.room.Entity

@Entity(tableName = "recipe_meals_join", primaryKeys = ["recipeId", "mealId"])
data class RecipeMealsCrossRef(
    @JvmField val recipeId: String,
    @JvmField val mealId: String
)
