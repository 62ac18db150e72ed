/*
 * Describes a recipe's serving size as a text description and a count.
 */
package app.workout.entity

data class Servings(
    @JvmField val description: String,
    @JvmField val quantity: Int
)
