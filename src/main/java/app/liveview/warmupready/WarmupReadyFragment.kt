/*
 * Runs the live-view page that follows the warmup. It labels the warmup as complete, shows the
 * title of the workout item at this page's position, and sets whether the top label is visible. It
 * gets the view model shared with the host activity, built with the workout id argument, and
 * watches two of its streams. When the current position reaches this page, it plays the item only
 * while the workout is still in the warmup phase, then always pauses there. Both observers call
 * showTopTextForItem, which also hides the top label while a pause event is pending.
 */
package app.liveview.warmupready

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.liveview.LiveViewViewModel
import workout.overview.WorkoutPhase2
import workout.overview.WorkoutPlan
import com.dormevan.thirtydayfitness.R
import android.view.View
import android.widget.TextView
import app.extensions.makeGone as gone
import app.extensions.show as visible
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel as getViewModel
import org.koin.core.parameter.parametersOf

/*
    Live view page shown once the warmup is complete.
    Displays the title of the workout item at this page's position.
 */
class WarmupReadyFragment : Fragment(R.layout.live_view_ready_workout_item_fragment) {
    lateinit var sharedViewModel: LiveViewViewModel

    /**
     * Each access looks the view up again through requireView, so these getters only work while
     * the fragment has a view.
     */
    private val warmUpCompleteText get() = requireView().findViewById<TextView>(R.id.warmUpCompleteText)
    private val title get() = requireView().findViewById<TextView>(R.id.title)
    private val topText get() = requireView().findViewById<View>(R.id.topText)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without an arguments bundle the page acts as position 0.
        val position = arguments?.getInt("ARG_POSITION") ?: 0
        val workoutId = arguments?.get("ARG_WORKOUT_ID")

        warmUpCompleteText.text =
            getString(R.string.live_phase_complete, getString(R.string.live_phrased_warmup_uppercased))

        sharedViewModel = getViewModel {
            parametersOf(workoutId)
        }

        sharedViewModel.currentPosition.observe(
            viewLifecycleOwner,
            Observer {
                // Every page watches the same currentPosition, so only the page whose position was
                // emitted reacts, and null emissions are ignored.
                if (it != null && it == position) {
                    sharedViewModel.workoutListModel.value?.items?.get(it)?.also { exercise ->
                        if (sharedViewModel.workoutState.value == WorkoutPhase2.WARM_UP) {
                            sharedViewModel.playItem(exercise)
                        }
                        // pauseWorkout runs whether or not playItem ran, so a page reached after
                        // the warmup phase is still paused here.
                        sharedViewModel.pauseWorkout(position)
                        showTopTextForItem(exercise)
                    }
                }
            }
        )

        sharedViewModel.workoutListModel.observe(
            viewLifecycleOwner,
            Observer {
                // The item at this page's position must be a TitleItem, because it is cast to one
                // to read the title.
                val data = it.items[position]
                showTopTextForItem(data)

                (data as WorkoutPlan.TitleItem).also { titleItem ->
                    title.text = titleItem.title
                }
            }
        )
    }

    private fun showTopTextForItem(item: WorkoutPlan.Item?) {
        if (item is WorkoutPlan.TitleItem) {
            // Only a TitleItem's showLabel changes the label, so other items leave it as it was.
            if (item.showLabel) {
                topText.visible()
            } else {
                topText.gone()
            }
        }
        // on pause we hide top text
        if (sharedViewModel.pauseEvent.value?.peekContent() == true) {
            topText.gone()
        }
    }

    companion object {
        private const val defaultPosition = 0
    }
}
