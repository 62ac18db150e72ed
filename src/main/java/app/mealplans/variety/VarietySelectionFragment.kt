/*
 * Lets the user pick low, medium or high meal variety. Taps go to selectVariety, and the options'
 * activated state and the next button's enabled state are redrawn only from the view model's live
 * data. Pressing next logs the variety if one was picked on this screen. It then posts a finish
 * event, whose observer asks the shared DismissEventViewModel to close the flow.
 */
package app.mealplans.variety

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import app.mealplans.onboarding.DismissEventViewModel
import app.workout.entity.RepetitionLevel
import app.core.analyticsOnboardingMealPlanVarietyAnswered
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class VarietySelectionFragment :
    Fragment(R.layout.meal_plans_variety_selection_fragment) {

    private val viewModel: VarietySelectionViewModel by viewModel()
    private val router: DismissEventViewModel by sharedViewModel()

    private val next get() = requireView().findViewById<View>(R.id.next)
    private val lowVariety get() = requireView().findViewById<View>(R.id.lowVariety)
    private val mediumVariety get() = requireView().findViewById<View>(R.id.mediumVariety)
    private val highVariety get() = requireView().findViewById<View>(R.id.highVariety)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        next.setOnClickListener {
            viewModel.selectedVariety?.let { variety ->
                viewModel.metrics.mealPlansMetrics.analyticsOnboardingMealPlanVarietyAnswered(variety)
            }
            // Nothing is dismissed here; the finishEvent observer below does that once it receives
            // this event.
            viewModel.finishEvents.value = Event(Unit)
        }
        lowVariety.setOnClickListener { viewModel.selectVariety(RepetitionLevel.LOW) }
        mediumVariety.setOnClickListener { viewModel.selectVariety(RepetitionLevel.MEDIUM) }
        highVariety.setOnClickListener { viewModel.selectVariety(RepetitionLevel.HIGH) }


        viewModel.canContinue.observe(viewLifecycleOwner) {
            next.isEnabled = it
        }
        viewModel.varietyLiveData.observe(viewLifecycleOwner) {
            // Exactly one option is activated for a set level, and none while the value is null.
            lowVariety.isActivated = it == RepetitionLevel.LOW
            mediumVariety.isActivated = it == RepetitionLevel.MEDIUM
            highVariety.isActivated = it == RepetitionLevel.HIGH
        }
        viewModel.finishEvent.observe(viewLifecycleOwner) {
            // requestDismiss runs only when getContentIfNotHandled hands back the content, not for
            // an event it reports as handled.
            it.getContentIfNotHandled()?.let {
                router.requestDismiss()
            }
        }
    }


}
