/*
 * Ingredient with a description and a nullable quantity that may be absent.
 */
package app.mealplan.model

data class Ingredient(
    val description: String,
    val quantity: Double?,
)
