/*
 * Runs a rest page of a live workout. Its arguments give the page index, rest duration and workout
 * id, which pick the shared LiveViewViewModel and build a RestViewModel for the countdown. The
 * shared current position drives the countdown, starting it when this page becomes current and
 * stopping it otherwise, and the RestViewModel's text feeds both timer views. Several shared
 * events set timerActive to hold the ticks, and the countdown's finish goes back to the shared
 * model as a quit event. Setup runs in onActivityCreated, so onPause relies on both view models
 * already existing.
 */
package app.live.rest

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.liveview.LiveViewViewModel
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import android.widget.TextView
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class RestFragment : Fragment(R.layout.live_view_rest_item_fragment) {

    private lateinit var viewModel: RestViewModel

    private lateinit var sharedViewModel: LiveViewViewModel

    private val timer get() = requireView().findViewById<TextView>(R.id.timer)
    private val timerSmall get() = requireView().findViewById<TextView>(R.id.timerSmall)

    override fun onPause() {
        super.onPause()
        // Clearing the flag lets held countdown ticks run again.
        viewModel.timerActive = false
        LiveViewViewModel.shouldTrackQuit = false
        if (sharedViewModel.currentPosition.value == viewModel.position) {
            LiveViewViewModel.shouldTrackQuit = false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // getInt yields 0 for a missing key, so position and duration are null only when there is
        // no arguments bundle.
        val position: Int? = arguments?.getInt("ARG_POSITION")
        val duration: Int? = arguments?.getInt("ARG_DURATION")
        val workoutId = arguments?.get("ARG_WORKOUT_ID")

        sharedViewModel = getSharedViewModel { parametersOf(workoutId) }
        viewModel = getViewModel { parametersOf(position, duration) }

        viewModel.timerText.observe(viewLifecycleOwner, Observer {
            timer.text = it
            timerSmall.text = it
        })

        viewModel.finishedEvent.observe(viewLifecycleOwner, Observer {
            it.getContentIfNotHandled()?.also {
                if (it) {
                    sharedViewModel.quitEvent.value = Event(true)
                }
            }
        })

        sharedViewModel.positionEvent.observe(viewLifecycleOwner, Observer {
            // peekContent checks the target first, so events meant for other pages stay unconsumed
            // for their own observers.
            if (it.peekContent() == position) {
                it.getContentIfNotHandled()?.also {
                    viewModel.timerActive = true
                }
            }
        })

        sharedViewModel.currentPosition.observe(viewLifecycleOwner, Observer { pos ->
            if (pos == position) {
                viewModel.startTimer()
                val item = sharedViewModel.workoutListModel.value?.items?.get(pos)
                sharedViewModel.playItem(item)
                LiveViewViewModel.shouldTrackQuit = false
                return@Observer
            }
            viewModel.stopTimer()
        })

        sharedViewModel.warmUpEvent.observe(viewLifecycleOwner, Observer {
            if (sharedViewModel.currentPosition.value == position) {
                val destination = findNavController().currentDestination
                // The hold applies only while the current navigation destination's label matches
                // the start-workout string.
                if (destination?.label == getString(R.string.workout_details_start_workout)) {
                    viewModel.timerActive = false
                    LiveViewViewModel.shouldTrackQuit = false
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
