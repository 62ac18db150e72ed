/*
 * User actions on the cookbook screen, sent to CookbookViewModel.handleEvent. Each one either
 * updates the search query or emits navigation, and some also record analytics.
 */
package app.mealplans.cookbook

import com.dormevan.thirtydayfitness.ui.mealplans.cookbook.CookbookRecipeUiListItem

sealed class CookbookUiEvent {
    data class OnSearchFieldContentChanged(val searchQuery: String) : CookbookUiEvent()
    data class OnRecipeClicked(
        val recipe: CookbookRecipeUiListItem.CookbookRecipeUiEntity,
    ) : CookbookUiEvent()

    object OnFavoritesExplored : CookbookUiEvent()
    object OnFiltersClicked : CookbookUiEvent()
    object OnCloseClicked : CookbookUiEvent()
}
