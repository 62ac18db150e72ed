/*
 * Hosts the avoid-food onboarding step: a list of food categories the user toggles, and a next
 * button that either finishes the step or opens a confirmation dialog. Row taps go to the view
 * model, which updates the settings, and the updated categories come back through meals into the
 * adapter. Next and popup events from the view model drive dismissal and the dialog. The dialog's
 * answer comes back through the ProgressCallback methods, matched by request code.
 */
package mealplans.onboarding.avoidfood

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.dormevan.thirtydayfitness.R
import app.args.ProgressCallback
import app.core.PlanChoice
import com.dormevan.thirtydayfitness.openConfirmationDialog
import app.mealplans.onboarding.DismissEventViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MealPlansAvoidFoodFragment :
    Fragment(R.layout.meal_plans_avoid_food_selection_fragment),
    ProgressCallback {
    private val viewModel: MealPlansAvoidFoodViewModel by viewModel()
    private val onboardingHelper: DismissEventViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The Boolean is the state the row is asking for, so true selects the category as avoided
        // and false deselects it.
        val mealsAdapter = MealPlansFoodAdapter { meal, isSelected ->
            if (isSelected) viewModel.onCategorySelected(meal.category) else viewModel.onCategoryDeselected(meal.category)
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.foodList)
        recyclerView.adapter = mealsAdapter
        recyclerView.addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                // If the drawable cannot be loaded, the decoration keeps its default divider.
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.meal_plans_avoid_food_item_divider
                )?.let { setDrawable(it) }
            }
        )
        requireView().findViewById<TextView>(R.id.next).setOnClickListener {
            viewModel.onNextClicked()
        }
        viewModel.meals.observe(viewLifecycleOwner) { mealsAdapter.submitList(it) }

        viewModel.nextEvents2.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                // Finishing the step is handed to the shared view model rather than handled in
                // this fragment.
                onboardingHelper.requestDismiss()
            }
        }
        viewModel.popupEvents2.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { dietNeedingReplacement ->
                openConfirmationDialog(
                    topButtonText = getString(R.string.meal_plan_onboarding_food_items_step_popup_continue_anyway),
                    bottomButtonText = getString(R.string.meal_plan_onboarding_food_items_step_popup_edit_ingredients),
                    bodyText = getString(
                        R.string.meal_plan_onboarding_food_items_step_popup_message,
                        dietNeedingReplacement.name
                    ),
                    titleText = getString(R.string.meal_plan_onboarding_food_items_step_popup_title),
                    isCancelable = false,
                    requestCode = AVOID_FOOD_ADVANCED_MEAL_REQUEST_CODE
                )
            }
        }
    }

    override fun onWeekChanged(requestCode: Int) {
        // Records the edit-plan answer for any request code and starts no navigation, so the user
        // stays on this step.
        viewModel.metrics.trackAvoidItemsPopupAnswered(PlanChoice.EditPlan)
    }

    override fun onYearChanged(requestCode: Int) {
        if (requestCode == AVOID_FOOD_ADVANCED_MEAL_REQUEST_CODE) {
            viewModel.onContinueAnywaysClicked()
        }
    }

    override fun onDayChanged(requestCode: Int) {}

    companion object {
        /**
         * Used only to tie the dialog call to the check in onYearChanged, so both places must keep
         * the same value.
         */
        private const val AVOID_FOOD_ADVANCED_MEAL_REQUEST_CODE = 382
    }
}
