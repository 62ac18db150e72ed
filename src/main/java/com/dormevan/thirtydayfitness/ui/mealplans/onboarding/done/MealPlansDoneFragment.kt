package com.dormevan.thirtydayfitness.ui.mealplans.onboarding.done

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.observe
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.navArgs
import app.core.fitness.common.GlideRequests
import app.args.ProgressCallback
import app.core.fitness.navigate
import app.core.fitness.openConfirmationDialog
import app.main.navigation.MainNavigator
import app.meals.navigation.MealPlansDoneFragmentArgs
import app.meals.navigation.MealPlansDoneViewModel
import b.c.a.m.u.c.j
import com.dormevan.thirtydayfitness.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import e0.s.u0.a
import kotlinx.android.synthetic.main.meal_plans_done_fragment.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class MealPlansDoneFragment : Fragment(R.layout.meal_plans_done_fragment), ProgressCallback {

    private val viewModel: MealPlansDoneViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Arguments are read from the navigation bundle each time the view is created.
        val args: MealPlansDoneFragmentArgs by navArgs()

        // In change-answers mode the main screen is refreshed first and the change-answers button
        // takes the other visibility path.
        if (args.isChangeAnswersMode) {
            (requireActivity() as MainNavigator).onRefresh()
            a.s0(changeAnswers)
        } else {
            a.E(changeAnswers)
        }

        next.setOnClickListener {
            viewModel.onNextClicked()
        }

        changeAnswers.setOnClickListener {
            viewModel.onChangeAnswersClicked()
        }

        viewModel.getTitle().observe(viewLifecycleOwner) {
            dietTitle.text = it
        }

        viewModel.getSubtitle().observe(viewLifecycleOwner) {
            dietDescription.text = it
        }

        // The footer value is used as the image source; each new value reloads the image with the
        // same transform and cache rules.
        viewModel.getFooter().observe(viewLifecycleOwner) {
            // Cross-fade the diet image in over 300 ms
            val crossFadeFactory = DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()
            (Glide.with(requireContext()) as GlideRequests)
                .load(it)
                .transform(j())
                .diskCacheStrategy(DiskCacheStrategy.b_5)
                .transition(DrawableTransitionOptions.withCrossFade(crossFadeFactory))
                .into(dietImage)
        }

        viewModel.getMealsPerDayTitle().observe(viewLifecycleOwner) {
            mealsTitle.text = it
        }

        viewModel.getMealsPerDayDescription().observe(viewLifecycleOwner) {
            mealsDescription.text = it
        }

        viewModel.getVarietyTitle().observe(viewLifecycleOwner) {
            varietyTitle.text = it
        }

        viewModel.getVarietyDescription().observe(viewLifecycleOwner) {
            varietyDescription.text = it
        }

        // Each navigation event is handled once so rotation or returning to the screen does not
        // navigate again.
        viewModel.getShowSettingsEvent().observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let {
                navigate(ActionOnlyNavDirections(R.id.action_global_to_mealPlansMain))
            }
        }

        // The confirmation dialog cannot be cancelled by back or outside tap, so the user must
        // answer one of the two buttons.
        viewModel.getHomeEvent().observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let {
                val yes = getString(R.string.meal_plan_start_meal_plan_change_answers_alert_yes_button)
                val cancel = getString(R.string.mmeal_plan_start_meal_plan_change_answers_alert_cancel_button)
                val title = getString(R.string.meal_plan_start_meal_plan_change_answers_alert_title)
                val message = getString(R.string.meal_plan_start_meal_plan_change_answers_alert_message)

                openConfirmationDialog(
                    yes,
                    cancel,
                    message = message,
                    title = title,
                    cancelable = false,
                    requestCode = 239
                )
            }

        }

        viewModel.getOpenMealPlanEvent().observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let {
                navigate(ActionOnlyNavDirections(R.id.action_mealPlansDone_to_MealPlansOnboarding))
            }
        }
    }

    /**
     * The yes-button result path resets the view model's answers.
     */
    override fun onYearChanged(requestCode: Int) {
        viewModel.reset()
    }

    /**
     * Day results are ignored on this screen.
     */
    override fun onDayChanged(day: Int) = Unit

    /**
     * The cancel path only tells the view model the dialog closed.
     */
    override fun onWeekChanged(requestCode: Int) {
        viewModel.onDialogDismissed()
    }
}
