/*
 * One-time navigation outcomes posted by FavoritesViewModel: close the screen, or open a recipe's
 * detail by its id.
 */
package app.mealplans.favorites

import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId

sealed class FavoritesNavigationEvent {
    object Close : FavoritesNavigationEvent()

    data class NavigateToDetail(
        val recipeId: RecipeId
    ) : FavoritesNavigationEvent()
}
