/*
 * The single screen state: the recipe rows to show, and whether the filter icon is shown as
 * active.
 */
package app.mealplans.cookbook

import com.dormevan.thirtydayfitness.ui.mealplans.cookbook.CookbookRecipeUiListItem

sealed class CookbookViewState {
    data class Content(
        val items: List<CookbookRecipeUiListItem.CookbookRecipeUiEntity>,
        val isFilterIconSelected: Boolean,
    ) : CookbookViewState()
}
