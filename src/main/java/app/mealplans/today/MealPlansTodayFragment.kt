/*
 * Hosts the today meal list: it installs a MealPlansTodayAdapter whose holders call back into this
 * fragment, and observes four view-model streams. Loading state switches between the list and a
 * progress bar, new schedule rows are diffed against the adapter's current rows, and one-shot
 * click and replace events trigger navigation. Each row callback becomes a MealPlanEvent sent to
 * the view model, which decides what to emit next.
 */
package app.mealplans.today

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.data.plan.MealsState
import app.extensions.navigateTo
import app.mealplans.MealPlansMainFragmentDirections
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.domain.mealplans.DayMealId
import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId
import com.dormevan.thirtydayfitness.metrics.RecipeDetailsTrigger
import com.dormevan.thirtydayfitness.ui.mealplans.recipe.RecipeDetailsLoadOptions
import app.extensions.fadeIn
import app.extensions.fadeOut
import app.extensions.show
import org.koin.android.ext.android.getKoin

/**
 * The fragment for the Meal Plans Today screen.
 */
class MealPlansTodayFragment: Fragment(R.layout.meal_plans_today_fragment), MealPlanClickListener {

    /**
     * Resolved from Koin on first access; NONE skips locking, which holds because the view model
     * is read only from main-thread lifecycle callbacks and LiveData observers.
     */
    private val viewModel: MealPlansTodayViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<MealPlansTodayViewModel>()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = MealPlansTodayAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.meal_plans_today_recyclerview).apply {
            this.adapter = adapter
            // With no item animator, diff updates apply without RecyclerView's default change
            // animations, so the holders' own fades are the only motion on a row.
            this.itemAnimator = null
        }

        viewModel.generatingState.observe(viewLifecycleOwner) { state ->
            when (state) {
                MealsState.Idle, MealsState.Done -> {
                    requireView().findViewById<RecyclerView>(R.id.meal_plans_today_recyclerview).fadeIn()
                    requireView().findViewById<View>(R.id.meal_plans_today_progress_bar).fadeOut()
                }

                MealsState.Loading -> {
                    // A zero duration hides the list at once instead of fading it.
                    requireView().findViewById<RecyclerView>(R.id.meal_plans_today_recyclerview).fadeOut(0L)
                    requireView().findViewById<View>(R.id.meal_plans_today_progress_bar).show()
                    requireView().findViewById<View>(R.id.meal_plans_today_progress_bar).fadeIn()
                }
            }
        }

        viewModel.meals.observe(viewLifecycleOwner) { scheduleRows ->
             val diffCallback = MealPlansTodayDiffCallback(adapter.items, scheduleRows)
             val diffResult = DiffUtil.calculateDiff(diffCallback)
             adapter.items = scheduleRows
             diffResult.dispatchUpdatesTo(adapter)
        }

        // Navigation runs only when getContentIfNotHandled returns non-null content; the pair
        // destructures into the day meal and recipe ids passed to recipe details.
        viewModel.recipeClickEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { (dayMealId, recipeId) ->
                val navArg = RecipeDetailsLoadOptions.CompleteAction(dayMealId, recipeId)
                navigateTo(
                    MealPlansMainFragmentDirections.actionMealPlansMainToRecipeDetails(
                        navArg,
                        trigger = RecipeDetailsTrigger.Today
                    )
                )
            }
        }

        // Only the day meal id is passed to the replace sheet.
        viewModel.replaceRecipeEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { dayMealId ->
                navigateTo(
                    MealPlansMainFragmentDirections.actionMealPlansMainToReplaceRecipeBottomSheet(dayMealId)
                )
            }
        }
    }

    /**
     * Each callback wraps its ids in the matching MealPlanEvent and keeps no state in the
     * fragment.
     */
    override fun onRecipeResetRequested(id: DayMealId, recipeId: RecipeId) {
        viewModel.send(MealPlanEvent.ResetClicked(id, recipeId))
    }

    override fun onRecipeCompleted(id: DayMealId, recipeId: RecipeId) {
        viewModel.send(MealPlanEvent.CompletionClicked(id, recipeId))
    }

    override fun onRecipeClicked(id: DayMealId, recipeId: RecipeId) {
        viewModel.send(MealPlanEvent.RecipeClicked(id, recipeId))
    }

    override fun onRecipeChangeRequested(id: DayMealId, recipeId: RecipeId) {
        viewModel.send(MealPlanEvent.ReplaceRecipeClicked(id, recipeId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
