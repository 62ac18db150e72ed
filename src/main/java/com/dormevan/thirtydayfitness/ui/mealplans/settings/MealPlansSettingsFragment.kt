/*
 * Builds a meal-plan settings screen that turns each click into a view-model action and reacts to
 * the view model's one-shot events by navigating. A click never navigates directly. It calls
 * onAction, the view model emits an event LiveData, and that event's observer moves to a
 * sub-screen or navigates up. Other LiveData values fill the summary text views, and
 * mealPlansStarted decides whether the save icon is enabled. All observers are tied to
 * viewLifecycleOwner, so they stop when the fragment's view is destroyed.
 */
package com.dormevan.thirtydayfitness.ui.mealplans.settings

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController

import app.di.LaunchActivity
import app.di.addOnBackPressedCallback
import app.extensions.navigateTo as navigate
import app.extensions.setStatusBarColor2
import app.feature.workout.report.MealPlansSettingsViewModel
import app.feature.workout.report.SettingsAction

import com.dormevan.thirtydayfitness.R

import org.koin.android.ext.android.inject

class MealPlansSettingsFragment : Fragment(R.layout.meal_plans_settings_fragment) {
    companion object {
        /**
         * Index of the first listed ingredient; the two-or-more branches read entries
         * DEFAULT_INDEX and DEFAULT_INDEX + 1, that is 0 and 1.
         */
        private const val DEFAULT_INDEX = 0
    }

    /**
     * Koin's inject resolves the view model lazily on first access.
     */
    private val viewModel: MealPlansSettingsViewModel by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The transparent status bar colour is applied only when the host activity is a
        // LaunchActivity; any other host skips it.
        val colorTransparent = resources.getColor(android.R.color.transparent, activity?.theme)
        (activity as? LaunchActivity)?.setStatusBarColor2(colorTransparent)
        // The system back press and the back icon both send ResetAction, so leaving the screen
        // waits for the view model's completedEvent instead of popping immediately.
        addOnBackPressedCallback { viewModel.onAction(SettingsAction.ResetAction) }

        requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
            viewModel.onAction(SettingsAction.ResetAction)
        }

        // Each row sends its own action, whose matching event below opens a sub-screen; here
        // ClearCacheAction pairs with clearCacheEvent, which opens diet settings.
        requireView().findViewById<ConstraintLayout>(R.id.dietSettings).setOnClickListener {
            viewModel.onAction(SettingsAction.ClearCacheAction)
        }

        requireView().findViewById<ConstraintLayout>(R.id.ingredientSettings).setOnClickListener {
            viewModel.onAction(SettingsAction.RefreshAction)
        }

        requireView().findViewById<ConstraintLayout>(R.id.mealsPerDaySettings).setOnClickListener {
            viewModel.onAction(SettingsAction.DismissAction)
        }

        requireView().findViewById<ConstraintLayout>(R.id.varietySettings).setOnClickListener {
            viewModel.onAction(SettingsAction.ShareAction)
        }

        requireView().findViewById<ImageView>(R.id.save).setOnClickListener {
            viewModel.onAction(SettingsAction.SaveAction)
        }

        // The observer acts only when getContentIfNotHandled yields a non-null value; otherwise it
        // returns without navigating.
        viewModel.completedEvent.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled() ?: return@observe
            findNavController().navigateUp()
        }

        viewModel.clearCacheEvent.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled() ?: return@observe
            navigate(this, ActionOnlyNavDirections(R.id.action_mealPlansSettings_to_mealPlansDietSettings))
        }

        viewModel.refreshEvent.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled() ?: return@observe
            navigate(this, ActionOnlyNavDirections(R.id.action_mealPlansSettings_to_mealPlansAvoidFoodSettings))
        }

        viewModel.dismissEvent.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled() ?: return@observe
            navigate(this, ActionOnlyNavDirections(R.id.action_mealPlansSettings_to_mealsPerDaySettingsFragment))
        }

        viewModel.shareEvent.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled() ?: return@observe
            navigate(this, ActionOnlyNavDirections(R.id.action_mealPlansSettings_to_mealPlansVarietySettingsFragment))
        }

        viewModel.planName.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.dietSummary).text = it
        }

        // Worked example: ["nuts","milk","eggs","soy"] has size 4, so the else branch formats
        // "nuts", "milk" and "2"; a single entry is shown as-is without a format string.
        viewModel.planList.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.ingredientsSummary).text = when (it.size) {
                0 -> getString(R.string.meal_plan_settings_avoid_no_ingredients)
                1 -> it.first()
                2 -> getString(
                    R.string.meal_plan_settings_avoid_two_ingredients,
                    it[DEFAULT_INDEX],
                    it[DEFAULT_INDEX + 1]
                )
                else -> getString(
                    R.string.meal_plan_settings_avoid_more_ingredients,
                    it[DEFAULT_INDEX],
                    it[DEFAULT_INDEX + 1],
                    (it.size - 2).toString()
                )
            }
        }

        viewModel.weekCount.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.mealsPerDaySummary).text = it
        }

        viewModel.settings.observe(viewLifecycleOwner) {
            // The settings value supplies a string resource id, so setText(Int) looks up the text.
            requireView().findViewById<TextView>(R.id.varietySummary).setText(it.resId)
        }

        // Save is enabled only when the value is exactly true; both false and null disable it.
        viewModel.mealPlansStarted.observe(viewLifecycleOwner) {
            (requireView().findViewById<ImageView>(R.id.save)).isEnabled = it == true
        }
    }
}
