package app.workout.entity

/**
 * quantity is an Int, so fractional servings cannot be stored.
 */
data class Servings(
    val description: String,
    val quantity: Int
)
