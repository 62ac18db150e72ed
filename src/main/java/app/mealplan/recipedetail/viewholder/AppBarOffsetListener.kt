/*
 * Scales up the recipe image and fades in its overlay and the collapsed toolbar title as the app
 * bar collapses. It looks up the fragment's views again on every offset callback. Each lookup is
 * null-safe, so a callback that arrives while the fragment has no view changes nothing.
 */
package app.mealplan.recipedetail.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.mealplans.recipe.RecipeDetailsFragment
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class AppBarOffsetListener(
    private val fragment: RecipeDetailsFragment
) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Zoom the header image and fade in the collapsed title as the app bar collapses
        val absOffset = abs(verticalOffset.toFloat() / appBarLayout.totalScrollRange)
        // At that half-collapsed 0.5 the image is scaled to 1.05 on both axes, and it reaches 1.1
        // when fully collapsed.
        fragment.view?.findViewById<ImageView>(R.id.recipeImage)?.scaleX = 1 + (0.1f * absOffset)
        fragment.view?.findViewById<ImageView>(R.id.recipeImage)?.scaleY = 1 + (0.1f * absOffset)
        fragment.view?.findViewById<View>(R.id.recipeImageOverlay)?.alpha = absOffset
        fragment.view?.findViewById<TextView>(R.id.recipeToolbarTitleCollapsed)?.alpha = absOffset
    }
}
