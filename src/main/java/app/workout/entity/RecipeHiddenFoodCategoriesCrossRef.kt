package app.workout.entity

/**
 * Data class: two links with the same recipe and category ids are equal.
 */
data class RecipeHiddenFoodCategoriesCrossRef(
    val recipeId: String,
    val hiddenFoodCategoryId: String
)
