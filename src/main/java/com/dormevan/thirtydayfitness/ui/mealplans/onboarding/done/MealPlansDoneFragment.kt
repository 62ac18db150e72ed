/*
 * Shows a summary of the user's meal plan answers: the diet's title, description and image, plus
 * meals-per-day and variety text. Each field is filled by observing its own LiveData on
 * MealPlansDoneViewModel. Button clicks go to the view model, which answers with one-shot events
 * that navigate onward or open a confirmation dialog. Navigation arguments decide whether the
 * change-answers mode is on, which refreshes the host activity and shows the extra button. The
 * dialog's outcome comes back through the ProgressCallback overrides, which either reset the view
 * model or report the dismissal.
 */
package com.dormevan.thirtydayfitness.ui.mealplans.onboarding.done

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.observe
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.navArgs
import app.args.ProgressCallback
import app.fitness.main.navigate
import app.di.openConfirmationDialog
import app.extensions.makeGone
import app.extensions.show
import app.main.navigation.MainNavigator
import app.meals.navigation.MealPlansDoneFragmentArgs
import app.meals.navigation.MealPlansDoneViewModel
import android.widget.ImageView
import android.widget.TextView
import com.dormevan.thirtydayfitness.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import org.koin.androidx.viewmodel.ext.android.viewModel

class MealPlansDoneFragment : Fragment(R.layout.meal_plans_done_fragment), ProgressCallback {

    private val viewModel: MealPlansDoneViewModel by viewModel()

    /**
     * Shared lookup for the TextView getters below; like the others, it needs the view to exist
     * when called.
     */
    private fun text(id: Int) = requireView().findViewById<TextView>(id)
    private val changeAnswers get() = requireView().findViewById<View>(R.id.changeAnswers)
    private val next get() = requireView().findViewById<View>(R.id.next)
    private val dietImage get() = requireView().findViewById<ImageView>(R.id.dietImage)
    private val dietTitle get() = text(R.id.dietTitle)
    private val dietDescription get() = text(R.id.dietDescription)
    private val mealsTitle get() = text(R.id.mealsTitle)
    private val mealsDescription get() = text(R.id.mealsDescription)
    private val varietyTitle get() = text(R.id.varietyTitle)
    private val varietyDescription get() = text(R.id.varietyDescription)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The navArgs delegate reads the fragment's arguments when args is first used, on the line
        // below.
        val args: MealPlansDoneFragmentArgs by navArgs()

        if (args.isChangeAnswersMode) {
            (requireActivity() as MainNavigator).onRefresh()
            changeAnswers.show()
        } else {
            changeAnswers.makeGone()
        }

        next.setOnClickListener {
            viewModel.onNextClicked()
        }

        changeAnswers.setOnClickListener {
            viewModel.onChangeAnswersClicked()
        }

        viewModel.title.observe(viewLifecycleOwner) {
            dietTitle.text = it
        }

        viewModel.subtitle.observe(viewLifecycleOwner) {
            dietDescription.text = it
        }

        viewModel.footer.observe(viewLifecycleOwner) {
            // Cross-fade the diet image in over 300 ms
            val crossFadeFactory = DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()
            // Each footer value is loaded into dietImage with CenterInside, so it is shrunk to fit
            // but never enlarged. With DiskCacheStrategy.NONE nothing is cached on disk, so each
            // emission loads from the source again.
            Glide.with(requireContext())
                .load(it)
                .transform(CenterInside())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transition(DrawableTransitionOptions.withCrossFade(crossFadeFactory))
                .into(dietImage)
        }

        viewModel.mealsPerDayTitle.observe(viewLifecycleOwner) {
            mealsTitle.text = it
        }

        viewModel.mealsPerDayDescription.observe(viewLifecycleOwner) {
            mealsDescription.text = it
        }

        viewModel.varietyTitle.observe(viewLifecycleOwner) {
            varietyTitle.text = it
        }

        viewModel.varietyDescription.observe(viewLifecycleOwner) {
            varietyDescription.text = it
        }

        viewModel.openMealPlanEvent.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let {
                // Uses a global action, so this works from any destination in the graph.
                navigate(ActionOnlyNavDirections(R.id.action_global_to_mealPlansMain))
            }
        }

        viewModel.changeAnswersEvent.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let {
                val yes = getString(R.string.meal_plan_start_meal_plan_change_answers_alert_yes_button)
                val cancel = getString(R.string.mmeal_plan_start_meal_plan_change_answers_alert_cancel_button)
                val title = getString(R.string.meal_plan_start_meal_plan_change_answers_alert_title)
                val message = getString(R.string.meal_plan_start_meal_plan_change_answers_alert_message)

                // The dialog cannot be dismissed by tapping outside it or pressing back. Its
                // result comes back through the ProgressCallback methods below, which ignore this
                // request code.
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

        viewModel.openOnboardingEvent.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let {
                navigate(ActionOnlyNavDirections(R.id.action_mealPlansDone_to_MealPlansOnboarding))
            }
        }
    }

    /**
     * Called with the dialog's result; the view model is reset no matter what request code
     * arrives.
     */
    override fun onYearChanged(requestCode: Int) {
        viewModel.reset()
    }

    /**
     * Not used by this screen.
     */
    override fun onDayChanged(day: Int) = Unit

    /**
     * Reports the dialog's dismissal to the view model without resetting anything.
     */
    override fun onWeekChanged(requestCode: Int) {
        viewModel.onDialogDismissed()
    }
}
