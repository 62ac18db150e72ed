/*
 * Destinations the cookbook view model can request: a recipe's detail, favorites, the filters
 * screen carrying the current search text, or going back.
 */
package app.mealplans.cookbook

import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId

sealed class CookbookNavigation {
    data class NavigateToDetail(val recipeId: RecipeId) : CookbookNavigation()
    object NavigateToFavorites : CookbookNavigation()
    data class NavigateToFilters(val query: String) : CookbookNavigation()
    object NavigateBack : CookbookNavigation()
}
