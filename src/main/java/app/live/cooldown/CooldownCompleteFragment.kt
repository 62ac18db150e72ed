/*
 * Shows the closing page of a live workout's cooldown and joins the LiveViewViewModel shared for
 * the workout id from its arguments. When the shared current position reaches this page, it plays
 * the page's item and pauses the workout there. When the workout list arrives, it sets the message
 * from the FinishItem at this index.
 */
package app.live.cooldown

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.liveview.LiveViewViewModel
import workout.overview.WorkoutPlan
import com.dormevan.thirtydayfitness.R
import android.widget.TextView
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.parametersOf

class CooldownCompleteFragment : Fragment(R.layout.live_view_cooldown_complete_item_fragment) {


    companion object {
        const val DEFAULT_INDEX = 0
    }

    private lateinit var sharedViewModel: LiveViewViewModel

    private val message get() = requireView().findViewById<TextView>(R.id.message)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing arguments bundle falls back to DEFAULT_INDEX. Both observers look this index
        // up directly in the workoutListModel items, so it must be a valid index there.
        val position: Int = arguments?.getInt("ARG_POSITION") ?: DEFAULT_INDEX
        val workoutId = arguments?.get("ARG_WORKOUT_ID")
        sharedViewModel = getSharedViewModel { parametersOf(workoutId) }

        sharedViewModel.currentPosition.observe(viewLifecycleOwner, Observer {
            if (it == position) {
                val item = sharedViewModel.workoutListModel.value?.items?.get(it)

                sharedViewModel.playItem(item)
                sharedViewModel.pauseWorkout(position)
            }
        })

        sharedViewModel.workoutListModel.observe(viewLifecycleOwner, Observer {
            val item = it.items[position]
            if (item is WorkoutPlan.FinishItem) {
                // withRecap picks the phase-complete text filled with the cooldown label, and
                // otherwise the whole-workout text. Items that are not a FinishItem leave the
                // message unchanged.
                if (item.withRecap) {
                    message.text = getString(
                        R.string.live_phase_complete,
                        getString(R.string.live_phrased_cooldown_uppercased)
                    )
                } else {
                    message.text = getString(R.string.workout_details_workout_completed)
                }
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
