/*
 * Turns FavoritesAction inputs into screen state and navigation for the favorite recipes list.
 * Load fetches recipes through LoadFavoritesUseCase in viewModelScope, maps them to UI entities
 * sorted by name, and sets state to Empty or Content; before that, state holds Loading. Close
 * requests and recipe clicks post Events to navigationEvents, and a close is also logged to
 * analytics.
 */
package app.mealplans.favorites

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.AnalyticsTracker
import app.extensions.trackEvent
import app.toCookbookUiEntity
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.ui.mealplans.cookbook.CookbookRecipeUiListItem
import kotlinx.coroutines.launch

class FavoritesViewModel(
    private val loadFavoritesUseCase: LoadFavoritesUseCase,
    private val metrics: AnalyticsTracker
) : ViewModel() {

    val navigationEvents: MutableLiveData<Event<FavoritesNavigationEvent>> by lazy {
        MutableLiveData()
    }

    val state: MutableLiveData<FavoritesState> by lazy {
        MutableLiveData(FavoritesState.Loading)
    }

    fun send(event: FavoritesAction) {
        when (event) {
            is FavoritesAction.Load -> {
                // Each Load starts its own coroutine, so if several overlap, whichever finishes
                // last sets the state.
                viewModelScope.launch {
                    val rawRecipes = loadFavoritesUseCase.load()

                    if (rawRecipes.isEmpty()) {
                        // Assigning value directly works here because viewModelScope resumes on
                        // the main thread after the suspending load.
                        state.value = FavoritesState.Empty
                    } else {

                        val recipes = rawRecipes
                            .map { it.toCookbookUiEntity() }
                            .sortedWith(RecipeNameComparator())

                        state.value = FavoritesState.Content(recipes = recipes)
                    }
                }
            }
            is FavoritesAction.CloseRequested -> {
                metrics.mealPlansMetrics.analytics.trackEvent("favorite_recipes_closed")
                // postValue hands the update to the main thread, so these two actions do not need
                // to be sent from it.
                navigationEvents.postValue(Event(FavoritesNavigationEvent.Close))
            }
            is FavoritesAction.OnRecipeClicked -> {
                navigationEvents.postValue(
                    Event(FavoritesNavigationEvent.NavigateToDetail(event.recipe.id))
                )
            }
        }
    }

    private class RecipeNameComparator : Comparator<CookbookRecipeUiListItem.CookbookRecipeUiEntity> {
        override fun compare(
            o1: CookbookRecipeUiListItem.CookbookRecipeUiEntity,
            o2: CookbookRecipeUiListItem.CookbookRecipeUiEntity
        ): Int {
            // compareValues treats a null name as smaller than any other, and sortedWith keeps
            // recipes with equal names in their loaded order.
            return compareValues(o1.name, o2.name)
        }
    }
}
