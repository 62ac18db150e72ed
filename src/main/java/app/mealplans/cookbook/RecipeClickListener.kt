/*
 * Click listener tied to one bound recipe row. It passes that row's recipe to the callback the
 * holder received from the adapter.
 */
package app.mealplans.cookbook

import android.view.View
import com.dormevan.thirtydayfitness.ui.mealplans.cookbook.CookbookRecipeUiListItem

class RecipeClickListener(
    private val holder: RecipeViewHolder,
    private val entity: CookbookRecipeUiListItem.CookbookRecipeUiEntity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.onRecipeClicked(entity)
    }
}
