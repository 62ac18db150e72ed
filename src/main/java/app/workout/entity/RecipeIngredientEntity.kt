package app.workout.entity

/**
 * quantity may be null, so callers cannot assume a numeric amount.
 */
data class RecipeIngredientEntity(
    val recipeId: String,
    val ingredientId: String,
    val description: String,
    val quantity: Double?
)
