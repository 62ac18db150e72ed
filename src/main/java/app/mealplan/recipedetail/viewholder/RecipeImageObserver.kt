/*
 * Loads each emitted image URI into the fragment's recipe image view through GlideImageLoader.
 * requireView throws when the fragment has no view, so URIs must only be emitted while that view
 * exists.
 */
package app.mealplan.recipedetail.viewholder

import android.net.Uri
import androidx.lifecycle.Observer
import app.args.GlideImageLoader
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.mealplans.recipe.RecipeDetailsFragment

class RecipeImageObserver(
    private val fragment: RecipeDetailsFragment
) : Observer<Uri> {
    override fun onChanged(uri: Uri) {
        GlideImageLoader.loadImage(
            fragment.requireView().findViewById(R.id.recipeImage),
            uri
        )
    }
}
