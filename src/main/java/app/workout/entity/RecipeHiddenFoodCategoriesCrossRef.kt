/*
 * Join table linking a recipe to each food category hidden for it.
 */
package app.workout.entity

import androidx.room.Entity

/**
 * Each recipe and category pair can appear only once.
 */
@Entity(tableName = "recipe_hidden_food_categories_join", primaryKeys = ["recipeId", "hiddenFoodCategoryId"])
data class RecipeHiddenFoodCategoriesCrossRef(
    @JvmField val recipeId: String,
    @JvmField val hiddenFoodCategoryId: String
)
