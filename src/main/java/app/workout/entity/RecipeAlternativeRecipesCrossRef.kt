package app.workout.entity

/**
 * Pairs a recipe id with an alternative recipe id in a plain pair of strings.
 */
data class RecipeAlternativeRecipesCrossRef(
    val recipeId: String,
    val alternativeRecipeId: String
)
