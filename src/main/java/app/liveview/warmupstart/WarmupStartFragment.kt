/*
 * Runs the live-view page that starts the warmup. It gets the view model shared with the host
 * activity, built with the workout id argument. When the current position matches this page, it
 * plays the item there and pauses the workout, with no check of the workout phase. The top label
 * follows the item's showLabel, and the skip button posts a pause event and records a
 * warmup-skipped metric.
 */
package app.liveview.warmupstart

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.liveview.LiveViewViewModel
import workout.overview.WorkoutPlan
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import android.view.View
import android.widget.TextView
import app.extensions.makeGone as gone
import app.extensions.show as visible
import app.liveview.trackWarmupSkipped
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel as getViewModel
import org.koin.core.parameter.parametersOf

/*
    Live view page that starts the warmup and offers a button to skip it.
 */
class WarmupStartFragment : Fragment(R.layout.live_view_start_warmup_item_fragment) {
    lateinit var sharedViewModel: LiveViewViewModel

    private val skip get() = requireView().findViewById<TextView>(R.id.skip)
    private val topText get() = requireView().findViewById<View>(R.id.topText)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val position = arguments?.getInt("ARG_POSITION") ?: 0
        val workoutId = arguments?.get("ARG_WORKOUT_ID")

        sharedViewModel = getViewModel {
            parametersOf(workoutId)
        }

        sharedViewModel.currentPosition.observe(
            viewLifecycleOwner,
            Observer {
                // Every page watches the same currentPosition, so this check limits playback to
                // the page whose position was emitted, and null is ignored.
                if (it != null && it == position) {
                    sharedViewModel.workoutListModel.value?.items?.get(it)?.also { exercise ->
                        sharedViewModel.playItem(exercise)
                        sharedViewModel.pauseWorkout(position)
                    }
                }
            }
        )

        sharedViewModel.workoutListModel.observe(
            viewLifecycleOwner,
            Observer {
                val data = it.items[position]
                // Only a TitleItem sets the label, so other items leave it as it was.
                if (data is WorkoutPlan.TitleItem) {
                    if (data.showLabel) {
                        topText.visible()
                    } else {
                        topText.gone()
                    }
                }
            }
        )

        skip.text =
            getString(R.string.live_skip, getString(R.string.live_phrased_warmup_uppercased))
        skip.setOnClickListener {
            sharedViewModel.apply {
                // Skipping posts a pause event instead of changing the position; a page that reads
                // pauseEvent.peekContent(), like the ready page, then hides its top label.
                pauseEvent.value = Event(true)
                // The metric is recorded only when the list model has a value; the pause event is
                // posted either way.
                workoutListModel.value?.let {
                    metrics.trackWarmupSkipped(it, getWorkoutInfo())
                }
            }
        }
    }

    companion object {
        private const val defaultPosition = 0
    }
}
