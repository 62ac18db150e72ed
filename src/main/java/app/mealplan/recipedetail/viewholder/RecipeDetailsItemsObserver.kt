/*
 * Each emitted list of recipe detail rows replaces the fragment adapter's items, and the whole
 * list is redrawn.
 */
package app.mealplan.recipedetail.viewholder

import androidx.lifecycle.Observer
import com.dormevan.thirtydayfitness.ui.mealplans.recipe.RecipeDetailsFragment

class RecipeDetailsItemsObserver<T>(val fragment: RecipeDetailsFragment) : Observer<T> {
    override fun onChanged(value: T) {
        val uiItems = value as List<RecipeDetailItem>
        fragment.adapter.apply {
            items = uiItems
            // The list is swapped wholesale, so every row is rebound.
            notifyDataSetChanged()
        }
    }
}
