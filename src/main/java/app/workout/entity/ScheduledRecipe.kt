package app.workout.entity

/**
 * Immutable; marking completion needs a new instance, e.g. through copy().
 */
data class ScheduledRecipe(
    val recipeId: String,
    val isCompleted: Boolean
)
