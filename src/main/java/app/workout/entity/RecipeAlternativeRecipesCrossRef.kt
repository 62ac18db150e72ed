/*
 * One recipe-to-alternative link, keyed by both ids, so each pair is stored once.
 */
package app.workout.entity

import androidx.room.Entity

@Entity(tableName = "recipe_alternative_recipe_join", primaryKeys = ["recipeId", "alternativeRecipeId"])
data class RecipeAlternativeRecipesCrossRef(
    @JvmField val recipeId: String,
    @JvmField val alternativeRecipeId: String
)
