/*
 * Shows a filled star on the favourite toggle when the observed flag is true and an outline star
 * when it is false.
 */
package app.mealplan.recipedetail.viewholder

import android.widget.ImageView
import androidx.lifecycle.Observer
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.mealplans.recipe.RecipeDetailsFragment

class FavouriteObserver(
    private val fragment: RecipeDetailsFragment
) : Observer<Boolean> {
    override fun onChanged(isFavourite: Boolean) {
        val favorite = if (isFavourite) R.drawable.ic_star_filled else R.drawable.ic_star_outline
        // requireView throws if the fragment has no view, so values must only arrive while that
        // view exists.
        fragment.requireView().findViewById<ImageView>(R.id.favouriteToggleButton).setImageResource(favorite)
    }
}
