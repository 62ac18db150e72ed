/*
 * Shows the confirmation screen for closing a live workout, offering cancel, quit or
 * mark-as-complete, all acting on the shared LiveViewViewModel. On first creation it sends an
 * analytics event recording that the confirmation was displayed, built from the current part, the
 * workout list and the position. Cancel returns to the live view and posts a warm-up event. Quit
 * tracks the quit and navigates to the motivation screen. Mark-as-complete pauses the workout,
 * updates progress, tracks completion and quitting, and sets the phase to COMPLETED.
 */
package com.dormevan.thirtydayfitness.ui.liveview.closeconfirmation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.core.AnalyticsTracker
import app.args.FullScreenDialogBase
import app.extensions.navigateTo
import android.widget.Button
import app.liveview.trackLiveWorkoutSessionCloseConfirmationDisplayed
import app.liveview.workoutInfo
import app.liveview.LiveViewViewModel
import workout.overview.WorkoutPhase2 as WorkoutPhase
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.workouts.details.WorkoutDetailsFragment
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel as getViewModel
import timber.log.Timber

class CloseConfirmationFragment : FullScreenDialogBase() {
    private val viewModel: LiveViewViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<LiveViewViewModel>()
    }

    private val liveViewCloseConfirmationCancelButton get() = requireView().findViewById<Button>(R.id.liveViewCloseConfirmationCancelButton)
    private val liveViewCloseConfirmationQuitButton get() = requireView().findViewById<Button>(R.id.liveViewCloseConfirmationQuitButton)
    private val liveViewCloseConfirmationMarkAsCompleteButton get() = requireView().findViewById<Button>(R.id.liveViewCloseConfirmationMarkAsCompleteButton)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.live_view_close_confirmation_fragment, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setShowsDialog(false)

        // Runs only on first creation, so a fragment recreated from saved state does not log the
        // displayed event a second time.
        if (savedInstanceState == null) {
            // With no current part nothing is tracked. With no current position yet, position 0 is
            // sent.
            viewModel.getCurrentPart()?.let { currentPart ->
                viewModel.workoutListModel.value.let { list ->
                    val position = viewModel.currentPosition.value ?: 0
                    if (list != null) {
                        viewModel.metrics.trackLiveWorkoutSessionCloseConfirmationDisplayed(
                            list, viewModel.workoutInfo, currentPart,
                            position
                        )
                    } else {
                        // A null workout list skips tracking and leaves only a debug log line.
                        Timber.d("WorkoutListModel was null. Not tracking.")
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        liveViewCloseConfirmationCancelButton.setOnClickListener {
            // Pops back to the liveview destination and keeps it (inclusive = false). It then
            // posts a one-shot Event(true); setValue needs the main thread, which a click listener
            // provides.
            findNavController().popBackStack(R.id.liveview, false)
            viewModel.warmUpEvent.setValue(Event(true))
        }

        liveViewCloseConfirmationQuitButton.setOnClickListener {
            viewModel.trackWarmUpQuit()
            // Writes the source's runtime class into a static field on WorkoutDetailsFragment,
            // shared by every instance, before navigating away.
            WorkoutDetailsFragment.sourceClass = viewModel.workoutInfo.source.javaClass
            navigateTo(CloseConfirmationFragmentDirections.actionLiveViewCloseConfirmationToCloseMotivationFragment())
        }

        liveViewCloseConfirmationMarkAsCompleteButton.setOnClickListener {
            viewModel.isPaused = true

            val metrics = viewModel.metrics
            val workout = viewModel.workoutInfo

            // Progress is updated before workoutStats is read for the completion event.
            viewModel.updateSetProgress()
            metrics.trackWorkoutMarkedAsComplete(
                workoutInfo = workout,
                workoutStats = viewModel.workoutStats,
                markAsCompleteSource = AnalyticsTracker.MarkAsCompleteSource.LiveSource
            )
            viewModel.trackWarmUpQuit()
            // The button itself neither navigates nor finishes the activity; after tracking, it
            // only sets the phase to COMPLETED.
            viewModel.updateWorkoutState(WorkoutPhase.COMPLETED)
        }
    }
}
