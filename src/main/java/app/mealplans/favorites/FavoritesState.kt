/*
 * States FavoritesViewModel publishes: Loading until a load finishes, Empty when there are no
 * favorites, or Content with name-sorted recipes.
 */
package app.mealplans.favorites

import com.dormevan.thirtydayfitness.ui.mealplans.cookbook.CookbookRecipeUiListItem

sealed class FavoritesState {
    object Loading : FavoritesState()

    object Empty : FavoritesState()

    data class Content(
        val recipes: List<CookbookRecipeUiListItem.CookbookRecipeUiEntity>
    ) : FavoritesState()
}
