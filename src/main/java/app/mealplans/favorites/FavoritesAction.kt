/*
 * Inputs the favorites screen sends to FavoritesViewModel.send: load the list, open a clicked
 * recipe, or close the screen.
 */
package app.mealplans.favorites

import com.dormevan.thirtydayfitness.ui.mealplans.cookbook.CookbookRecipeUiListItem

sealed class FavoritesAction {
    object Load : FavoritesAction()

    data class OnRecipeClicked(
        val recipe: CookbookRecipeUiListItem.CookbookRecipeUiEntity
    ) : FavoritesAction()

    object CloseRequested : FavoritesAction()
}
