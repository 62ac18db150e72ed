/*
 * Names a recipe scheduled for a meal and whether it is completed.
 */
package app.workout.entity

data class ScheduledRecipe(
    @JvmField val recipeId: String,
    @JvmField val isCompleted: Boolean
)
