/*
 * Lets the user choose how many meals a day to plan: one of two fixed presets, or a custom set
 * drawn from breakfast, lunch, snack and dinner. Each click becomes a MealsPerDayEvent sent to the
 * injected view model. Cards and chips are redrawn only from the view model's selection LiveData.
 * The custom chips' activated flags also serve as the current custom set, which customMealsToggled
 * reads back before each change. Any content that arrives on the events LiveData closes the screen
 * by navigating up.
 */
package com.dormevan.thirtydayfitness.ui.mealplans.settings.mealsPerDay

import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.extensions.makeGone
import app.extensions.show
import app.mealplans.settings.mealsperday.MealsPerDayEvent
import app.mealplans.settings.mealsperday.MealsPerDaySettingsViewModel
import app.workout.entity.MealSelection
import app.workout.entity.MealType
import com.dormevan.base.livedata.contentIfNotHandled
import com.dormevan.thirtydayfitness.R
import org.koin.android.ext.android.inject

class MealsPerDaySettingsFragment :
    Fragment(R.layout.meal_plans_meals_settings_fragment) {

    private val viewModel: MealsPerDaySettingsViewModel by inject()
    /**
     * Each getter calls findViewById on every access, so it only works while the view exists;
     * requireView throws before onViewCreated or after the view is destroyed.
     */
    private val back get() = requireView().findViewById<View>(R.id.back)
    private val mealCardCustom get() = requireView().findViewById<View>(R.id.mealCardCustom)
    private val mealCardNoDinner get() = requireView().findViewById<View>(R.id.mealCardNoDinner)
    private val mealCardNoBreakfast get() = requireView().findViewById<View>(R.id.mealCardNoBreakfast)
    private val customMeals get() = requireView().findViewById<View>(R.id.customMeals)
    private val customMealBreakfast get() = requireView().findViewById<View>(R.id.customMealBreakfast)
    private val customMealLunch get() = requireView().findViewById<View>(R.id.customMealLunch)
    private val customMealSnack get() = requireView().findViewById<View>(R.id.customMealSnack)
    private val customMealDinner get() = requireView().findViewById<View>(R.id.customMealDinner)
    private val nestedScrollView get() = requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observer rewrites the chips only for a custom selection, so these values stay in
        // place while a preset is active; tapping the custom card then sends all four meals.
        customMealBreakfast.isActivated = true
        customMealLunch.isActivated = true
        customMealSnack.isActivated = true
        customMealDinner.isActivated = true
        back.setOnClickListener {
            viewModel.onEvent(MealsPerDayEvent.BackClicked)
        }
        mealCardCustom.setOnClickListener {
            // Null flips no meal, so the chip states are sent unchanged, which switches the
            // selection to custom.
            customMealsToggled(null)
        }
        customMealBreakfast.setOnClickListener {
            // A tap does not change the chip's own state here; the chip is redrawn only once the
            // view model publishes the new selection.
            customMealsToggled(MealType.BREAKFAST)
        }
        customMealLunch.setOnClickListener {
            customMealsToggled(MealType.LUNCH)
        }
        customMealSnack.setOnClickListener {
            customMealsToggled(MealType.SNACK)
        }
        customMealDinner.setOnClickListener {
            customMealsToggled(MealType.DINNER)
        }
        mealCardNoDinner.setOnClickListener {
            // The presets leave the chip flags untouched, so a later switch back to custom
            // restores the last custom set.
            viewModel.onEvent(MealsPerDayEvent.SelectionChanged(MealSelection.BreakfastAndLunch()))
        }
        mealCardNoBreakfast.setOnClickListener {
            viewModel.onEvent(MealsPerDayEvent.SelectionChanged(MealSelection.LunchAndDinner()))
        }

        viewModel.selection.observe(viewLifecycleOwner) { selection ->
            mealCardCustom.isActivated = selection is MealSelection.CustomMeals
            mealCardNoDinner.isActivated = selection is MealSelection.BreakfastAndLunch
            mealCardNoBreakfast.isActivated = selection is MealSelection.LunchAndDinner

            // The custom meal picker is only shown for a custom selection
            if (selection is MealSelection.CustomMeals) {
                customMealBreakfast.isActivated = MealType.BREAKFAST in selection.meals
                customMealLunch.isActivated = MealType.LUNCH in selection.meals
                customMealSnack.isActivated = MealType.SNACK in selection.meals
                customMealDinner.isActivated = MealType.DINNER in selection.meals
                customMeals.show()
                // This scroll to the top also runs after every chip toggle, because each toggle
                // publishes a new custom selection.
                nestedScrollView.smoothScrollTo(0, 0)
            } else {
                customMeals.makeGone()
            }
        }
        viewModel.events.observe(viewLifecycleOwner) {
            // A null from contentIfNotHandled stops here; any other content, whatever its value,
            // navigates up.
            it.contentIfNotHandled ?: return@observe
            findNavController().navigateUp()
        }
    }

    // Builds a custom selection from the activated meals, toggling [customMeal] if given
    private fun customMealsToggled(customMeal: MealType?) {
        val meals = mutableSetOf<MealType>()
        if (customMealBreakfast.isActivated) {
            meals.add(MealType.BREAKFAST)
        }
        if (customMealLunch.isActivated) {
            meals.add(MealType.LUNCH)
        }
        if (customMealSnack.isActivated) {
            meals.add(MealType.SNACK)
        }
        if (customMealDinner.isActivated) {
            meals.add(MealType.DINNER)
        }
        if (customMeal != null) {
            // Example: with breakfast, lunch and dinner active, tapping snack sends all four
            // meals, and tapping lunch sends breakfast and dinner. Turning off the only active
            // meal sends an empty set.
            if (customMeal in meals) {
                meals.remove(customMeal)
            } else {
                meals.add(customMeal)
            }
        }
        viewModel.onEvent(MealsPerDayEvent.SelectionChanged(MealSelection.CustomMeals(meals)))
    }
}
