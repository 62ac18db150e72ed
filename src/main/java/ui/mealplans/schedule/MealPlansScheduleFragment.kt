/*
 * Shows the meal-plan schedule as a paged list bound to MealPlansScheduleViewModel. User actions
 * go to the view model as ScheduleEvent messages, and the fragment reacts to its LiveData: the
 * loading state swaps the list and the progress bar, pagedDays feeds the adapter, and one-shot
 * Event streams drive scrolling back to today and navigation to recipe details or the replace
 * sheet. Every observer is tied to viewLifecycleOwner, so all of them stop with the view.
 */
package ui.mealplans.schedule

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.plan.MealsState
import app.extensions.fadeIn
import app.extensions.fadeOut
import app.extensions.navigateTo
import app.extensions.show
import app.mealplans.MealPlansMainFragmentDirections
import app.mealplans.today.MealPlanClickListener
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.domain.mealplans.DayMealId
import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId
import com.dormevan.thirtydayfitness.metrics.RecipeDetailsTrigger
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The Meals tab's Schedule page: the plan's days from today on, paged, each with its meals; a
 * button scrolls back to today once today's row has left the top.
 */
class MealPlansScheduleFragment : Fragment(R.layout.meal_plans_schedule_fragment), MealPlanClickListener {

    private val viewModel: MealPlansScheduleViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Swiping a day to another meal is reported only when the meal shown changes.
        val adapter = MealPlansScheduleAdapter(this) { item, position, changed ->
            if (changed) viewModel.send(ScheduleEvent.OnScheduleItemScrolled(item.tabs[position].meal.id.meal, item.date.date))
        }
        val list = view.findViewById<RecyclerView>(R.id.meal_plans_schedule_recyclerview)
        val backToToday = view.findViewById<View>(R.id.meal_plans_schedule_back_to_today)
        val progressBar = view.findViewById<View>(R.id.meal_plans_schedule_progress_bar)
        list.adapter = adapter
        // With no item animator, paged updates replace rows without change animations.
        list.itemAnimator = null
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The cast expects the list's layout manager to be a LinearLayoutManager; any
                // other type throws ClassCastException here.
                val first = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                // The button hides while no row is visible (NO_POSITION) or while today's row is
                // first. For example, todayPosition 0 with first 3 shows it.
                backToToday.isVisible = first != RecyclerView.NO_POSITION && first != adapter.todayPosition()
            }
        })
        backToToday.setOnClickListener { viewModel.send(ScheduleEvent.BackToTodayClicked) }

        viewModel.scheduleState.observe(viewLifecycleOwner) { state ->
            when (state) {
                // Idle and Done look the same here: the list fades in and the spinner fades out.
                MealsState.Idle, MealsState.Done -> {
                    list.fadeIn()
                    progressBar.fadeOut()
                }
                MealsState.Loading -> {
                    // A zero duration hides the list at once; the bar is made visible before it
                    // fades in.
                    list.fadeOut(0L)
                    progressBar.show()
                    progressBar.fadeIn()
                }
            }
        }

        // submitData gets the view's lifecycle, so paging stops with the view rather than the
        // fragment.
        viewModel.pagedDays.observe(viewLifecycleOwner) { days ->
            adapter.submitData(viewLifecycleOwner.lifecycle, days)
        }

        viewModel.backToTodayEvents.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                val today = adapter.todayPosition()
                // A negative todayPosition means today is not among the adapter's rows, and the
                // request then does nothing.
                if (today >= 0) {
                    // The scroll is smooth and targets today's adapter position.
                    list.layoutManager?.startSmoothScroll(SnapToEndSmoothScroller(requireContext()).apply { targetPosition = today })
                }
            }
        }

        viewModel.recipeDetailsOptions.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { options ->
                navigateTo(MealPlansMainFragmentDirections.actionMealPlansMainToRecipeDetails(options, trigger = RecipeDetailsTrigger.Schedule))
            }
        }

        viewModel.mealClicks.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { dayMealId ->
                navigateTo(MealPlansMainFragmentDirections.actionMealPlansMainToReplaceRecipeBottomSheet(dayMealId))
            }
        }
    }

    // The meal cards call back as on Today: the card opens the recipe, its change button the
    // replace sheet, its check marks the meal done and its reset button undoes that.
    override fun onRecipeResetRequested(dayMealId: DayMealId, recipeId: RecipeId) {
        viewModel.send(ScheduleEvent.OnResetClicked(dayMealId, recipeId))
    }

    override fun onRecipeCompleted(dayMealId: DayMealId, recipeId: RecipeId) {
        viewModel.send(ScheduleEvent.OnCompletionClicked(dayMealId, recipeId))
    }

    override fun onRecipeClicked(dayMealId: DayMealId, recipeId: RecipeId) {
        viewModel.send(ScheduleEvent.OnRecipeClicked(dayMealId, recipeId))
    }

    override fun onRecipeChangeRequested(dayMealId: DayMealId, recipeId: RecipeId) {
        viewModel.send(ScheduleEvent.OnReplaceRecipeClicked(dayMealId, recipeId))
    }
}
