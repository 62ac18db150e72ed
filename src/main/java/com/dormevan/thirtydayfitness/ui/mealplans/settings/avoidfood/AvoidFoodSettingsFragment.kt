/*
 * Shows a list of food categories the user can mark as avoided and forwards each toggle, back
 * press and dialog answer to the injected view model as AvoidFoodEvent values. The view model
 * drives the screen through three LiveData streams, all observed with viewLifecycleOwner:
 * categories refills the list, dismissEvents navigates up, and nextEvents opens a non-cancelable
 * confirmation dialog that names a diet. The dialog's answer comes back through the DialogCallback
 * overrides, and only onYearChanged with this fragment's request code is acted on.
 */
package com.dormevan.thirtydayfitness.ui.mealplans.settings.avoidfood

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.di.addOnBackPressedCallback
import app.di.openConfirmationDialog
import app.args.ProgressCallback as DialogCallback
import mealplans.onboarding.avoidfood.MealPlansFoodAdapter
import app.mealplans.settings.avoidfood.AvoidFoodEvent
import app.mealplans.settings.avoidfood.AvoidFoodSettingsViewModel
import com.dormevan.base.livedata.contentIfNotHandled
import com.dormevan.thirtydayfitness.R
import org.koin.android.ext.android.inject

class AvoidFoodSettingsFragment : Fragment(R.layout.meal_plans_avoid_food_settings_fragment), DialogCallback {

    private val viewModel: AvoidFoodSettingsViewModel by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The callback gets the row's item and its new avoided state. True sends CategorySelected
        // and false sends CategoryUnselected, and both carry item.category rather than the item
        // itself.
        val adapter = MealPlansFoodAdapter { category, isAvoided ->
            if (isAvoided) {
                viewModel.onEvent(AvoidFoodEvent.CategorySelected(category.category))
            } else {
                viewModel.onEvent(AvoidFoodEvent.CategoryUnselected(category.category))
            }
        }

        view.findViewById<RecyclerView>(R.id.foodList).adapter = adapter

        view.findViewById<RecyclerView>(R.id.foodList).addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                RecyclerView.VERTICAL
            ).apply {
                // If the drawable lookup returns null, setDrawable is skipped and the decoration
                // keeps its default divider.
                ContextCompat.getDrawable(requireContext(), R.drawable.meal_plans_avoid_food_item_divider)?.let { drawable ->
                    setDrawable(drawable)
                }
            }
        )

        // System back and the back icon send the same BackClicked event. The fragment leaves the
        // screen only when dismissEvents later delivers content, so the view model decides whether
        // to close.
        addOnBackPressedCallback { viewModel.onEvent(AvoidFoodEvent.BackClicked) }
        view.findViewById<ImageView>(R.id.back).setOnClickListener { viewModel.onEvent(AvoidFoodEvent.BackClicked) }

        viewModel.dismissEvents.observe(
            viewLifecycleOwner,
            Observer { event ->
                event.contentIfNotHandled?.let {
                    findNavController().navigateUp()
                }
            }
        )

        viewModel.categories.observe(
            viewLifecycleOwner,
            Observer { categories ->
                adapter.submitList(categories)
            }
        )

        viewModel.nextEvents.observe(
            viewLifecycleOwner,
            Observer { event ->
                event.contentIfNotHandled?.let { diet ->
                    openConfirmationDialog(
                        message = getString(R.string.meal_plan_onboarding_food_items_step_popup_message, diet.name),
                        title = getString(R.string.meal_plan_onboarding_food_items_step_popup_title),
                        negative = getString(R.string.meal_plan_onboarding_food_items_step_popup_edit_ingredients),
                        positive = getString(R.string.meal_plan_onboarding_food_items_step_popup_continue_anyway),
                        cancelable = false,
                        requestCode = DIALOG_REQUEST_CODE
                    )
                }
            }
        )
    }

    override fun onYearChanged(requestCode: Int) {
        // Only this request code sends ContinueAnywaysClicked. Results carrying other codes are
        // ignored, and the two other callbacks below do nothing.
        if (requestCode == DIALOG_REQUEST_CODE) {
            viewModel.onEvent(AvoidFoodEvent.ContinueAnywaysClicked)
        }
    }

    override fun onWeekChanged(requestCode: Int) { }

    override fun onDayChanged(requestCode: Int) { }

    private companion object {

        // Identifies the confirmation dialog opened for the selected diet.
        private const val DIALOG_REQUEST_CODE = 388
    }
}
