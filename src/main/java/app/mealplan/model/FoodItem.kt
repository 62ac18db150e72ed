/*
 * Data class holding an id and a name, both non-null strings.
 */
package app.mealplan.model

data class FoodItem(
    val id: String,
    val name: String,
)
