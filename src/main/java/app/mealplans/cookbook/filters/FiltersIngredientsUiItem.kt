package app.mealplans.cookbook.filters

import app.mealplan.model.FoodItem
import java.math.BigInteger

/**
 * Two items equal only if ingredient, isActivated and the derived id all match.
 */
data class FiltersIngredientsUiItem(
    val ingredient: FoodItem,
    val isActivated: Boolean,
    // Stable id derived from the ingredient name
    val id: Long = BigInteger(ingredient.name.encodeToByteArray()).toLong()
)
