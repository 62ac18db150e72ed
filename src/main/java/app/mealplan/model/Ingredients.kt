/*
 * Servings text plus a set of ingredients, where equal entries are kept once.
 */
package app.mealplan.model

data class Ingredients(
    val servings: String,
    val ingredientList: Set<Ingredient>
)
