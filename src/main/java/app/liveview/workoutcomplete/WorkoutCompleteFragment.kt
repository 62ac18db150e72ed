/*
 * Runs the last live-view page. When the current position reaches it, it plays the item at that
 * position and pauses the workout. Its skip button skips the cooldown: it posts a resume event and
 * records a cooldown-skipped metric from the list model and the workout info. When there is no
 * list model, it writes a debug log instead of the metric.
 */
package app.liveview.workoutcomplete

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.liveview.LiveViewViewModel
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import android.widget.TextView
import app.liveview.trackCooldownSkipped
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel as getViewModel
import org.koin.core.parameter.parametersOf
import timber.log.Timber

/*
    Live view page shown when the workout is complete.
    Offers a button to skip the cooldown and tracks when the cooldown is skipped.
 */
class WorkoutCompleteFragment : Fragment(R.layout.live_view_workout_complete_item_fragment) {
    lateinit var sharedViewModel: LiveViewViewModel

    private val skip get() = requireView().findViewById<TextView>(R.id.skip)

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
                if (it != null && it == position) {
                    sharedViewModel.apply {
                        // playItem is called even when the list model or its items are null, and
                        // then it gets null.
                        playItem(workoutListModel.value?.items?.get(it))
                        pauseWorkout(position)
                    }
                }
            }
        )

        skip.text =
            getString(R.string.live_skip, getString(R.string.live_phrased_cooldown_uppercased))
        skip.setOnClickListener {
            sharedViewModel.apply {
                // This skip posts resumeEvent, while the warmup skip posts pauseEvent.
                resumeEvent.value = Event(true)
                workoutListModel.value?.let {
                    metrics.trackCooldownSkipped(it, getWorkoutInfo())
                } ?: run {
                    // With no list model the resume event is still posted, and nothing is tracked.
                    Timber.d("WorkoutListModel was null. No tracking.")
                }
            }
        }
    }
}
