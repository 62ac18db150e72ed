/*
 * Shows the onboarding plan summary. Once the view exists, it loads a view state from the shared
 * onboarding view model. It then fills in the title, weight graph, milestone labels and plan
 * figures, and picks the losing, gaining or maintaining layout group from the weight trend. The
 * back and confirm taps go through one listener class keyed by an integer code. Confirming records
 * an analytics event and posts a dismiss event on the view model, and the observer registered in
 * onViewCreated responds by navigating to the done screen.
 */
package com.dormevan.thirtydayfitness.ui.onboarding.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import app.di.LaunchActivity
import app.extensions.navigateTo
import app.units.model.WeightUnit
import app.workout.entity.Gender
import app.onboarding.OnboardingViewModel
import app.onboarding.WeightGoal
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import androidx.navigation.fragment.findNavController
import app.extensions.makeGone
import app.extensions.setDarkStatusBar
import app.extensions.show
import app.extensions.trackEvent
import org.koin.androidx.viewmodel.ext.android.getStateSharedViewModel
import kotlin.math.absoluteValue
import kotlinx.coroutines.launch

class PlanPreviewFragment : Fragment(R.layout.onboarding_plan_preview_fragment) {

    /**
     * Koin's state-aware shared view model, so this fragment works on the same onboarding instance
     * as the other screens of its host. It is lazy without synchronisation because it is only read
     * from main-thread callbacks.
     */
    private val viewModel: OnboardingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getStateSharedViewModel(OnboardingViewModel::class)
    }

    /**
     * Serves both buttons of this screen. The caller code chooses the action, either QUIT or
     * CONFIRM_PLAN, and any other code makes onClick throw NullPointerException. It reaches the
     * view model through the fragment it is given.
     */
    internal class PlanPreviewClickListener(private val caller: Int, private val fragment: PlanPreviewFragment) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (caller) {
                // Back returns to the previous destination of the fragment's nav graph.
                QUIT -> fragment.findNavController().navigateUp()
                CONFIRM_PLAN -> {
                    val viewModel = fragment.viewModel
                    viewModel.analyticsTracker.analytics.trackEvent("onboarding_summary_plan_confirmed", mapOf("summary_plan_type" to "without_meal_plan"))
                    // Navigation does not happen here: the dismissEvent observer set up in
                    // onViewCreated takes this event and opens the done screen.
                    viewModel.dismissEvent.value = Event(Unit)
                }
                else -> throw NullPointerException()
            }
        }

        companion object {
            const val QUIT = 0
            const val CONFIRM_PLAN = 1
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = activity
        // Only a LaunchActivity host gets the transparent dark status bar, and other hosts are
        // left unchanged.
        if (activity is LaunchActivity) {
            activity.setDarkStatusBar(resources.getColor(android.R.color.transparent))
        }

        // The view state is loaded in the view lifecycle scope, so this work is cancelled when the
        // view is destroyed and the requireView call inside it cannot outlive the view.
        viewLifecycleOwner.lifecycleScope.launch {


            val viewState = viewModel.loadViewState()

            val userInfo = viewState.userInfo
            val currentWeight = viewState.convertedWeight
            val weightUnitMeasure = viewState.weightUnitMeasure
            val targetWeight = viewState.convertedTargetWeight
            val weightTrended = viewState.weightTrend
            val weightDifference = viewState.weightDifference
            val calories = viewState.dailyCalories

            val cao = requireView()

            (cao.findViewById(R.id.title) as TextView).text = when (userInfo.genderBackup) {
                Gender.FEMALE -> getString(R.string.onboarding_ideal_plan_step_ready_start_female)
                else -> getString(R.string.onboarding_ideal_plan_step_ready_start_male)
            }

            // All three trend groups are hidden first, so that only the one chosen in the when
            // below ends up visible.
            cao.findViewById<Group>(R.id.groupMaintaining).makeGone()
            cao.findViewById<Group>(R.id.groupGaining).makeGone()
            cao.findViewById<Group>(R.id.groupLosing).makeGone()

            // Any unit other than LB, including null, is labelled kg. Both weights share this one
            // label, so the view state has to supply them in the same unit.
            val unit = getString(
                when (weightUnitMeasure) {
                    WeightUnit.LB -> R.string.onboarding_lb
                    else -> R.string.onboarding_kg
                }
            )

            val currentWeigthWithUnits = "$currentWeight $unit"
            val targetWeigthWithUnits = "$targetWeight $unit"

            // Any trend other than LOSING or GAINING, including null, uses the maintaining layout.
            when (weightTrended) {
                WeightGoal.LOSING -> {
                    val groupLosing = cao.findViewById<Group>(R.id.groupLosing)
                    (cao.findViewById(R.id.graphImage) as ImageView).setImageResource(R.drawable.onboarding_plan_graph_losing)
                    (cao.findViewById(R.id.currentWeightLosingText) as TextView).text = currentWeigthWithUnits
                    (cao.findViewById(R.id.targetWeightLosingText) as TextView).text = targetWeigthWithUnits
                    // The milestone labels depend only on the size of the difference, not its
                    // sign, so all three branches fill the same four step views in the same way.
                    setStepTexts(weightDifference, cao.findViewById(R.id.firstStep), cao.findViewById(R.id.secondStep), cao.findViewById(R.id.thirdStep), cao.findViewById(R.id.fourthStep))
                    groupLosing.show()
                }
                WeightGoal.GAINING -> {
                    val groupGaining = cao.findViewById<Group>(R.id.groupGaining)
                    (cao.findViewById(R.id.graphImage) as ImageView).setImageResource(R.drawable.onboarding_plan_graph_gaining)
                    (cao.findViewById(R.id.currentWeightGainingText) as TextView).text = currentWeigthWithUnits
                    (cao.findViewById(R.id.targetWeightGainingText) as TextView).text = targetWeigthWithUnits
                    setStepTexts(weightDifference, cao.findViewById(R.id.firstStep), cao.findViewById(R.id.secondStep), cao.findViewById(R.id.thirdStep), cao.findViewById(R.id.fourthStep))
                    groupGaining.show()
                }
                else -> {
                    val groupMaintaining = cao.findViewById<Group>(R.id.groupMaintaining)
                    (cao.findViewById(R.id.graphImage) as ImageView).setImageResource(R.drawable.onboarding_plan_graph_maintaining)
                    (cao.findViewById(R.id.currentWeightMaintainingText) as TextView).text = currentWeigthWithUnits
                    (cao.findViewById(R.id.targetWeightMaintainingText) as TextView).text = targetWeigthWithUnits
                    setStepTexts(weightDifference, cao.findViewById(R.id.firstStep), cao.findViewById(R.id.secondStep), cao.findViewById(R.id.thirdStep), cao.findViewById(R.id.fourthStep))
                    groupMaintaining.show()
                }
            }

            (cao.findViewById(R.id.caloriesInPlan) as TextView).text = getString(R.string.onboarding_ideal_body_program_step_daily_calories, calories.toInt())
            (cao.findViewById(R.id.workoutsInPlan) as TextView).text = getString(R.string.onboarding_ideal_plan_step_workouts_value, userInfo.activityLevel!!.workoutsPerWeek)
            (cao.findViewById(R.id.workoutDurationInPlan) as TextView).text = getString(R.string.onboarding_ideal_plan_step_duration_value, userInfo.activityLevel!!.recommendedMinutes)
            (cao.findViewById(R.id.goalWeightInPlan) as TextView).text = targetWeigthWithUnits

        }

        // The listeners and the observer are attached right away, before the coroutine above has
        // filled in the texts, so the buttons respond even while the state is still loading.
        val caox = requireView()

        val backButton = caox.findViewById<ImageView>(R.id.back)
        backButton.setOnClickListener(PlanPreviewClickListener(PlanPreviewClickListener.QUIT, this))

        // Tied to the view lifecycle, and navigates only when getContentIfNotHandled returns
        // non-null content.
        viewModel.dismissEvent.observe(viewLifecycleOwner, Observer { event ->
            if (event.getContentIfNotHandled() != null) {
                navigateTo(ActionOnlyNavDirections(R.id.action_global_doneFragment))
            }
        })

        (caox.findViewById(R.id.getPlan) as TextView).setOnClickListener(PlanPreviewClickListener(PlanPreviewClickListener.CONFIRM_PLAN, this))
    }

    /**
     * Turns the weight difference into four milestone labels. It truncates toward zero with toInt,
     * then compares the absolute value against bands: 0..4 gives today and weeks 2, 3, 4; 5..8
     * gives today and weeks 3, 5, 7; 9..12 gives today and weeks 4, 7, 10; 13..16 gives today and
     * months 2, 3, 4; anything above 16 puts "." in every step. For example, -10.8 becomes -10
     * with absolute value 10 and shows weeks 4, 7, 10, and 12.9 truncates to 12, so it stays in
     * that same band rather than 13..16.
     */
    fun setStepTexts(weightDifference: Double, firstStep: TextView, secondStep: TextView, thirdStep: TextView, fourthStep: TextView) {
        // Every branch below assigns all four labels, so none is read before it is set.
        lateinit var one: String
        lateinit var two: String
        lateinit var three: String
        lateinit var four: String

        val weekDiff = weightDifference.toInt()

        // The checks run from the highest band down. Each condition is true outside one band, so
        // its else holds that band's labels.
        if (weekDiff.absoluteValue < 13 || weekDiff.absoluteValue > 16) {
            if (weekDiff.absoluteValue < 9 || weekDiff.absoluteValue > 12) {
                if (weekDiff.absoluteValue < 5 || weekDiff.absoluteValue > 8) {
                    if (weekDiff.absoluteValue < 0 || weekDiff.absoluteValue > 4) {
                        one = "."
                        two = "."
                        three = "."
                        four = "."
                    } else {
                        one = getString(R.string.onboarding_ideal_plan_step_today)
                        two = getString(R.string.onboarding_ideal_plan_step_week, 2)
                        three = getString(R.string.onboarding_ideal_plan_step_week, 3)
                        four = getString(R.string.onboarding_ideal_plan_step_week, 4)
                    }
                } else {
                    one = getString(R.string.onboarding_ideal_plan_step_today)
                    two = getString(R.string.onboarding_ideal_plan_step_week, 3)
                    three = getString(R.string.onboarding_ideal_plan_step_week, 5)
                    four = getString(R.string.onboarding_ideal_plan_step_week, 7)
                }
            } else {
                one = getString(R.string.onboarding_ideal_plan_step_today)
                two = getString(R.string.onboarding_ideal_plan_step_week, 4)
                three = getString(R.string.onboarding_ideal_plan_step_week, 7)
                four = getString(R.string.onboarding_ideal_plan_step_week, 10)
            }
        } else {
            one = getString(R.string.onboarding_ideal_plan_step_today)
            two = getString(R.string.onboarding_ideal_plan_step_month, 2)
            three = getString(R.string.onboarding_ideal_plan_step_month, 3)
            four = getString(R.string.onboarding_ideal_plan_step_month, 4)
        }

        firstStep.text = one
        secondStep.text = two
        thirdStep.text = three
        fourthStep.text = four
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
