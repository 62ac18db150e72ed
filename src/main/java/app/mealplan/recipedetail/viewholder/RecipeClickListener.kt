/*
 * Passes a click on an alternative-recipe row to its owning view holder, along with the recipe
 * captured when the listener was built.
 */
package app.mealplan.recipedetail.viewholder

import android.view.View
import com.dormevan.thirtydayfitness.domain.mealplans.Recipe

class RecipeClickListener(
    private val owner: RecipeDetailViewHolder.AlternativeRecipesViewHolder.AlternativeRecipesAdapter.AlternativeRecipeViewHolder,
    private val recipe: Recipe
) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.onItemClicked(recipe)
    }
}
