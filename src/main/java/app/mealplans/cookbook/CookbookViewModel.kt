/*
 * Holds the cookbook screen's state and turns user events into navigation. The search text in
 * query is combined with the shared filter state. Each change to either reloads recipes through
 * LoadCookbookUseCase and publishes Content, whose filter flag is set whenever filters differ from
 * the defaults. The init block resets the filters, the filter recipe cache and the saved
 * ingredients each time the model is created. handleEvent records analytics for some events and
 * posts navigation wrapped in Event.
 */
package app.mealplans.cookbook

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.core.AnalyticsTracker
import app.extensions.trackEvent
import app.toCookbookUiEntity
import app.mealplans.cookbook.filters.CookbookFilters
import app.mealplans.cookbook.filters.FiltersIngredientsUseCase
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.domain.mealplans.Recipe
import com.dormevan.thirtydayfitness.metrics.RecipeDetailsTrigger
import com.dormevan.thirtydayfitness.ui.mealplans.cookbook.CookbookRecipeUiListItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

class CookbookViewModel(
    private val loadCookbookUseCase: LoadCookbookUseCase,
    filtersUseCase: CookbookFilters,
    ingredientsUseCase: FiltersIngredientsUseCase,
    private val metrics: AnalyticsTracker,
) : ViewModel() {

    val events = MutableLiveData<Event<CookbookNavigation>>()
    val query = MutableStateFlow("")

    /**
     * asLiveData collects only while the LiveData is observed. Example: typing "soup" with default
     * filters triggers an emission, and load takes the filtered path because the query is not
     * empty. isFilterIconSelected stays false.
     */
    val state: LiveData<CookbookViewState> = combine(
        filtersUseCase.filtersState,
        query,
    ) { filtersState, searchQuery ->
        val items = loadCookbookUseCase.load(searchQuery)

        val isFilterIconSelected = filtersState != CookbookFilters.defaultFilters

        CookbookViewState.Content(
            items = items.map(Recipe::toCookbookUiEntity),
            isFilterIconSelected = isFilterIconSelected,
        )
    }.asLiveData(viewModelScope.coroutineContext)

    /**
     * This runs during construction, before anything can observe state, so the first combine sees
     * the default filters and an empty cache.
     */
    init {
        // Reset on open every time
        filtersUseCase.filtersState.value = CookbookFilters.defaultFilters
        filtersUseCase.recipesCache.clear()
        ingredientsUseCase.savedIngredients.value = emptySet()
    }

    fun handleEvent(event: CookbookUiEvent) {
        when (event) {
            is CookbookUiEvent.OnSearchFieldContentChanged -> {
                query.value = event.searchQuery
            }
            is CookbookUiEvent.OnRecipeClicked -> {
                metrics.trackRecipeExplored(
                    RecipeDetailsTrigger.Cookbook,
                    event.recipe.id,
                    null,
                    null,
                )
                events.value = Event(CookbookNavigation.NavigateToDetail(event.recipe.id))
            }
            CookbookUiEvent.OnFavoritesExplored -> {
                metrics.mealPlansMetrics.analytics.trackEvent("favorite_recipes_explored")
                events.value = Event(CookbookNavigation.NavigateToFavorites)
            }
            CookbookUiEvent.OnFiltersClicked -> {
                events.value = Event(CookbookNavigation.NavigateToFilters(query.value))
            }
            CookbookUiEvent.OnCloseClicked -> {
                metrics.mealPlansMetrics.analytics.trackEvent("cookbook_closed")
                events.value = Event(CookbookNavigation.NavigateBack)
            }
        }
    }
}
