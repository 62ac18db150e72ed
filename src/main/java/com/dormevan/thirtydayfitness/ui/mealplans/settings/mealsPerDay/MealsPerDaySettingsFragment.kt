package com.dormevan.thirtydayfitness.ui.mealplans.settings.mealsPerDay

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.mealplans.settings.mealsperday.MealsPerDayEvent
import app.mealplans.settings.mealsperday.MealsPerDaySettingsViewModel
import app.workout.entity.MealSelection
import app.workout.entity.MealType
import com.dormevan.thirtydayfitness.R
import kotlinx.android.synthetic.main.meal_plans_meals_settings_fragment.*
import org.koin.android.ext.android.inject

class MealsPerDaySettingsFragment :
    Fragment(R.layout.meal_plans_meals_settings_fragment) {

    private val viewModel: MealsPerDaySettingsViewModel by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // All four chips start activated, so a first tap on the custom card before the selection
        // arrives sends a selection with every meal.
        customMealBreakfast.isActivated = true
        customMealLunch.isActivated = true
        customMealSnack.isActivated = true
        customMealDinner.isActivated = true
        back.setOnClickListener {
            viewModel.onEvent(MealsPerDayEvent.BackClicked)
        }
        mealCardCustom.setOnClickListener {
            // Null toggles nothing, so tapping the card re-sends the currently activated meals as
            // a custom selection.
            customMealsToggled(null)
        }
        customMealBreakfast.setOnClickListener {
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
            viewModel.onEvent(MealsPerDayEvent.SelectionChanged(MealSelection.BreakfastAndLunch()))
        }
        mealCardNoBreakfast.setOnClickListener {
            viewModel.onEvent(MealsPerDayEvent.SelectionChanged(MealSelection.LunchAndDinner()))
        }

        // Exactly one card is activated per emission, because the selection is only ever one of
        // the three kinds.
        viewModel.selection.observe(viewLifecycleOwner) { selection ->
            mealCardCustom.isActivated = selection is MealSelection.CustomMeals
            mealCardNoDinner.isActivated = selection is MealSelection.BreakfastAndLunch
            mealCardNoBreakfast.isActivated = selection is MealSelection.LunchAndDinner

            // The custom meal picker is only shown for a custom selection
            if (selection is MealSelection.CustomMeals) {
                // Chip states are only refreshed for a custom selection; otherwise they keep their
                // last values, so switching back to custom restores the previous picks.
                customMealBreakfast.isActivated = MealType.BREAKFAST in selection.meals
                customMealLunch.isActivated = MealType.LUNCH in selection.meals
                customMealSnack.isActivated = MealType.SNACK in selection.meals
                customMealDinner.isActivated = MealType.DINNER in selection.meals
                e0.s.u0.a.s0(customMeals)
                // Scrolls to the top after the picker is shown.
                nestedScrollView.smoothScrollTo(0, 0)
            } else {
                e0.s.u0.a.E(customMeals)
            }
        }
        viewModel.events.observe(viewLifecycleOwner) {
            // A handled event yields null and is ignored, so an emission replayed to a recreated
            // view does not act a second time.
            it.contentIfNotHandled ?: return@observe
            e0.s.u0.a.w(this).k()
        }
    }

    // Builds a custom selection from the activated meals, toggling [customMeal] if given
    private fun customMealsToggled(customMeal: MealType?) {
        // The chips' activated state is the source of truth here, so a toggle always reflects what
        // is on screen rather than the last emitted selection.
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
        // Removing the last chip yields an empty set, which is still sent as a custom selection.
        if (customMeal != null) {
            if (customMeal in meals) {
                meals.remove(customMeal)
            } else {
                meals.add(customMeal)
            }
        }
        viewModel.onEvent(MealsPerDayEvent.SelectionChanged(MealSelection.CustomMeals(meals)))
    }
}
