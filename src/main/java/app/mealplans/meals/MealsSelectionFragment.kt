/*
 * Lets the user choose which meals of the day a meal plan covers, either through one of two preset
 * cards or through a custom set of breakfast, lunch, snack and dinner toggles. Each tap goes to
 * MealsSelectionViewModel.selectMeals, and no view sets its own activated state on tap. Every card
 * and toggle is redrawn from mealsLiveData, so the stored setting decides what is shown. The next
 * button is enabled by hasMeals. Pressing it logs a choice made on this screen and asks the shared
 * DismissEventViewModel to close the flow.
 */
package app.mealplans.meals

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.dormevan.thirtydayfitness.R
import app.mealplans.onboarding.DismissEventViewModel
import app.core.analyticsOnboardingMealPlanDailyMealsAnswered
import app.extensions.makeGone as hide
import app.extensions.show
import app.workout.entity.MealSelection
import app.workout.entity.MealType
import androidx.core.widget.NestedScrollView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MealsSelectionFragment :
    Fragment(R.layout.meal_plans_meals_selection_fragment) {

    private val viewModel: MealsSelectionViewModel by viewModel()
    private val router: DismissEventViewModel by sharedViewModel()

    /**
     * Each getter below looks its view up again on every access through requireView. They can only
     * be used while the fragment's view exists, from onViewCreated until that view is destroyed.
     */
    private fun view(id: Int) = requireView().findViewById<View>(id)
    private val next get() = view(R.id.next)
    private val mealCardCustom get() = view(R.id.mealCardCustom)
    private val mealCardNoDinner get() = view(R.id.mealCardNoDinner)
    private val mealCardNoBreakfast get() = view(R.id.mealCardNoBreakfast)
    private val customMeals get() = view(R.id.customMeals)
    private val customMealBreakfast get() = view(R.id.customMealBreakfast)
    private val customMealLunch get() = view(R.id.customMealLunch)
    private val customMealSnack get() = view(R.id.customMealSnack)
    private val customMealDinner get() = view(R.id.customMealDinner)
    private val nestedScrollView get() = requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)

    /**
     * Builds the custom set from the toggles' current activated flags and then flips mealType in
     * it. Null keeps the set unchanged, which switches to custom mode with the toggles last shown.
     * For example, with breakfast and lunch active, tapping lunch selects {BREAKFAST}.
     */
    fun toggleCustomMeal(mealType: MealType?) {
        val currentMeals = mutableSetOf<MealType>()
        if (customMealBreakfast.isActivated) {
            currentMeals.add(MealType.BREAKFAST)
        }
        if (customMealLunch.isActivated) {
            currentMeals.add(MealType.LUNCH)
        }
        if (customMealSnack.isActivated) {
            currentMeals.add(MealType.SNACK)
        }
        if (customMealDinner.isActivated) {
            currentMeals.add(MealType.DINNER)
        }
        if (mealType == null) {
            //do nothing
        } else if (currentMeals.contains(mealType)) {
            currentMeals.remove(mealType)
        } else {
            currentMeals.add(mealType)
        }
        viewModel.selectMeals(MealSelection.CustomMeals(currentMeals))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        next.setOnClickListener {
            // selectedMeals is set only by a tap on this screen, so a value loaded from settings
            // and left unchanged is not logged.
            viewModel.selectedMeals?.let { mealsPerDay ->
                viewModel.metrics.mealPlansMetrics.analyticsOnboardingMealPlanDailyMealsAnswered(mealsPerDay)
            }
            router.requestDismiss()
        }
        mealCardCustom.setOnClickListener {
            toggleCustomMeal(null)
        }
        customMealBreakfast.setOnClickListener {
            toggleCustomMeal(MealType.BREAKFAST)
        }
        customMealLunch.setOnClickListener {
            toggleCustomMeal(MealType.LUNCH)
        }
        customMealSnack.setOnClickListener {
            toggleCustomMeal(MealType.SNACK)
        }
        customMealDinner.setOnClickListener {
            toggleCustomMeal(MealType.DINNER)
        }
        mealCardNoDinner.setOnClickListener {
            viewModel.selectMeals(MealSelection.BreakfastAndLunch())
        }
        mealCardNoBreakfast.setOnClickListener {
            viewModel.selectMeals(MealSelection.LunchAndDinner())
        }

        viewModel.hasMeals.observe(viewLifecycleOwner) {
            next.isEnabled = it
        }
        viewModel.mealsLiveData.observe(viewLifecycleOwner) {
            val isCustom = it is MealSelection.CustomMeals
            mealCardCustom.isActivated = isCustom
            mealCardNoDinner.isActivated = it is MealSelection.BreakfastAndLunch
            mealCardNoBreakfast.isActivated = it is MealSelection.LunchAndDinner
            // The toggles are written only while custom is chosen. Picking a preset leaves them as
            // they were, and tapping the custom card later brings that set back. Showing the panel
            // also scrolls to the top over 250 ms.
            if (isCustom) {
                customMealBreakfast.isActivated = it.meals.contains(MealType.BREAKFAST)
                customMealLunch.isActivated = it.meals.contains(MealType.LUNCH)
                customMealSnack.isActivated = it.meals.contains(MealType.SNACK)
                customMealDinner.isActivated = it.meals.contains(MealType.DINNER)
                customMeals.show()
                nestedScrollView.smoothScrollTo(0, 0, 250)
            } else {
                customMeals.hide()
            }
        }
    }


}
