/*
 * Holds the committed and in-edit ingredient sets and builds the ingredient list from the
 * repository.
 */
package app.mealplans.cookbook.filters

import app.mealplan.model.FoodItem
import app.mealplan.storage.MealPlanSource
import kotlinx.coroutines.flow.MutableStateFlow

class FiltersIngredientsUseCase(
    private val repository: MealPlanSource
) {
    val savedIngredients =  MutableStateFlow<Set<FoodItem>>(emptySet())
    val selectedIngredients = MutableStateFlow(savedIngredients.value)

    /**
     * Copies only id and name from each fetched entry, keeping fetch order and duplicates.
     */
    suspend fun load(): List<FoodItem> {
        val ingredients = mutableListOf<FoodItem>()
        repository.fetchSchedule().forEach {
            ingredients.add(FoodItem(
                id = it.id,
                name = it.name
            ))
        }
        return ingredients
    }

}
