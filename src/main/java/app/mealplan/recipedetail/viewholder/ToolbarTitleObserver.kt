/*
 * Copies each emitted title into the collapsed toolbar title, which AppBarOffsetListener fades in
 * by raising its alpha.
 */
package app.mealplan.recipedetail.viewholder

import android.widget.TextView
import androidx.lifecycle.Observer
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.mealplans.recipe.RecipeDetailsFragment

class ToolbarTitleObserver(
    private val fragment: RecipeDetailsFragment
) : Observer<String> {
    /**
     * A null title is passed straight to the TextView, which clears its text.
     */
    override fun onChanged(title: String?) {
        fragment.requireView().findViewById<TextView>(R.id.recipeToolbarTitleCollapsed).text = title
    }
}
