package app.workout.entity

/**
 * Data class: links with equal recipe and meal ids compare equal.
 */
data class RecipeMealsCrossRef(
    val recipeId: String,
    val mealId: String
)
