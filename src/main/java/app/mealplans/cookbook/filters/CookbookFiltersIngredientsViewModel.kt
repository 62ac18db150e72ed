/*
 * Builds the ingredient-filter screen state by combining the use case's selected-ingredient flow
 * with a local search query flow and exposing the result as LiveData. Whenever either flow emits,
 * combineState reloads the full ingredient list from the use case, narrows it by name against the
 * query, and marks each item as activated if it is in the selection. onEvent is the only writer:
 * it updates the query or the shared selection, which triggers a recompute, and posts Loading to
 * effects on dismiss or reload.
 */
package app.mealplans.cookbook.filters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di.filterByQuery
import app.mealplan.model.FoodItem
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import timber.log.Timber

class CookbookFiltersIngredientsViewModel(private val useCase: FiltersIngredientsUseCase) : ViewModel() {

    /**
     * Starts empty; each OnSearchUpdated replaces it and re-runs combineState.
     */
    private val query = MutableStateFlow("")
    /**
     * This is the use case's own flow object, so writing its value changes the use case's
     * selection too.
     */
    private val selectedIngredients = useCase.selectedIngredients
    val effects = MutableLiveData<LoadState>()
    /**
     * asLiveData collects only while the LiveData has active observers.
     */
    val state = combine(selectedIngredients, query) { selectedIngredients, query ->
        combineState(selectedIngredients, query)
    }.asLiveData(viewModelScope.coroutineContext)

    /**
     * Runs useCase.load() on every emission of either flow, so each query keystroke reloads the
     * list.
     */
    private suspend fun combineState(
        selectedIngredients: Set<FoodItem>,
        query: String
    ): ViewState {
        return ViewState.Content(
            items = useCase.load()
                .filterByQuery(query, IngredientNameMapper)
                .map { ingredient ->
                    FiltersIngredientsUiItem(
                        ingredient = ingredient,
                        isActivated = selectedIngredients.contains(ingredient),
                    )
                }
        )
    }

    fun onEvent(event: ListAction) {
        when (event) {
            ListAction.Dismissed -> effects.value = LoadState.Loading
            is ListAction.OnItemClicked -> {
                Timber.d("Item clicked: ${event.item}")
                val ingredient = event.item.ingredient
                val selectedIngredients = selectedIngredients.value
                // Toggle the clicked ingredient, matching by id
                val updatedIngredients =
                    if (selectedIngredients.map { it.id }.contains(ingredient.id)) {
                        selectedIngredients.filter { it.id != ingredient.id }.toSet()
                    } else {
                        selectedIngredients + ingredient
                    }
                this.selectedIngredients.value = updatedIngredients
            }
            ListAction.Reloaded -> {
                viewModelScope.launch {
                    useCase.selectedIngredients.value = selectedIngredients.value
                    effects.value = LoadState.Loading
                }
            }
            is ListAction.OnSearchUpdated -> {
                query.value = event.query
            }
        }
    }

    /**
     * Passed to filterByQuery so the query is matched against each item's name.
     */
    private object IngredientNameMapper : (FoodItem) -> String {
        override fun invoke(item: FoodItem): String {
            return item.name
        }
    }
}
