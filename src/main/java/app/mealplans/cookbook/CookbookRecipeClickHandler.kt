/*
 * Function object that turns a recipe row click into an OnRecipeClicked event for the owning
 * fragment's view model. It can be passed anywhere a recipe callback is expected.
 */
package app.mealplans.cookbook

import com.dormevan.thirtydayfitness.ui.mealplans.cookbook.CookbookFragment
import com.dormevan.thirtydayfitness.ui.mealplans.cookbook.CookbookRecipeUiListItem

class CookbookRecipeClickHandler(
    private val owner: CookbookFragment,
) : (CookbookRecipeUiListItem.CookbookRecipeUiEntity) -> Unit {
    override fun invoke(recipe: CookbookRecipeUiListItem.CookbookRecipeUiEntity) {
        owner.viewModel.handleEvent(CookbookUiEvent.OnRecipeClicked(recipe))
    }
}
