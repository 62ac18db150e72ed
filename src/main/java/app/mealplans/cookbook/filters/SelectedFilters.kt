/*
 * Holds a cookbook filter selection as immutable data: four nested groups of independent boolean
 * flags plus a set of chosen food items. Because these are data classes, selections compare by
 * value and change through copy.
 */
package app.mealplans.cookbook.filters

import app.mealplan.model.FoodItem

data class SelectedFilters(
    val meals: Meals,
    val diets: Diet,
    val preparationTime: PreparationTime,
    val caloriesAmount: CaloriesAmount,
    val foodItems: Set<FoodItem>
) {
    /**
     * Flags in a group are independent, so several may be true at once, and the defaults leave
     * every flag false.
     */
    data class Meals(
        val breakfast: Boolean = false,
        val lunch: Boolean = false,
        val snack: Boolean = false,
        val dinner: Boolean = false
    )

    data class Diet(
        val vegan: Boolean = false,
        val vegetarian: Boolean = false,
        val pescatarian: Boolean = false,
        val glutenFree: Boolean = false
    )

    data class PreparationTime(
        val fifteenMinutes: Boolean = false,
        val thirtyMinutes: Boolean = false,
        val fortyfiveMinutes: Boolean = false,
        val sixtyMinutes: Boolean = false
    )

    data class CaloriesAmount(
        val upTo100calories: Boolean = false,
        val between100and200calories: Boolean = false,
        val between200and300calories: Boolean = false,
        val between300and400calories: Boolean = false,
        val moreThan400: Boolean = false
    )
}
