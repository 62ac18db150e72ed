/*
 * Drives the fragment's main action button from emitted recipe events, setting its visibility,
 * enabled and activated flags and label for each kind of event. Retry shows an active button with
 * the replace label, and Refresh hides it.
 */
package app.mealplan.recipedetail.viewholder

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import app.mealplan.model.RecipeEvent
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.mealplans.recipe.RecipeDetailsFragment

class RecipeDetailsMainButtonObserver<T>(val fragment: RecipeDetailsFragment) : Observer<T> {
    override fun onChanged(t: T) {
        when (val event = t as RecipeEvent) {
            RecipeEvent.Retry -> {
                // Each branch looks the button up again through requireView, which throws unless
                // the fragment's view exists, so events must arrive only while the view is alive.
                fragment.requireView().findViewById<TextView>(R.id.mainActionButton).apply {
                    visibility = View.VISIBLE
                    isEnabled = true
                    isActivated = true
                    setText(R.string.meal_plan_recipe_details_main_button_replace)
                }
            }
            RecipeEvent.Refresh -> {
                fragment.requireView().findViewById<TextView>(R.id.mainActionButton).apply {
                    visibility = View.GONE
                }
            }
            is RecipeEvent.MarkAsCompleted -> {
                fragment.requireView().findViewById<TextView>(R.id.mainActionButton).apply {
                    visibility = View.VISIBLE
                    // Example: isCompleted true gives a disabled, inactive button labelled done,
                    // while false gives an enabled, active button labelled mark as done.
                    isEnabled = !event.isCompleted
                    isActivated = !event.isCompleted
                    setText(if (event.isCompleted) R.string.meal_plan_recipe_details_main_button_done else R.string.meal_plan_recipe_details_main_button_mark_as_done)
                }
            }
        }
    }
}
