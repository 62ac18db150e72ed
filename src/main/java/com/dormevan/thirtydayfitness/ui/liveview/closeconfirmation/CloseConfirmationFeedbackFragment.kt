/*
 * Shows four quit-reason buttons for a live workout. Each button records a SkipReason on the
 * shared LiveViewViewModel and finishes the host activity. The "other reason" button first opens
 * FeedbackActivity through a launcher held by this fragment. It records the reason and finishes
 * only in the callback passed to launch. Buttons are looked up through requireView on every
 * access, so they work only while the fragment's view exists.
 */
package com.dormevan.thirtydayfitness.ui.liveview.closeconfirmation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.args.FullScreenDialogBase
import app.workout.entity.SkipReason
import app.feedback.ui.source.FeedbackSource
import app.liveview.LiveViewViewModel
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.feedback.FeedbackActivity
import android.widget.Button
import app.liveview.workoutInfo
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel as getViewModel

class CloseConfirmationFeedbackFragment : FullScreenDialogBase() {
    /**
     * The lazy delegate uses no locking; all access here comes from lifecycle callbacks and click
     * listeners on the main thread.
     */
    private val viewModel: LiveViewViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<LiveViewViewModel>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(
            R.layout.live_view_close_confirmation_feedback_fragment,
            container,
            false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shows this screen embedded in the navigation layout rather than as a separate dialog
        // window.
        setShowsDialog(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        feedbackOtherReasonButton.setOnClickListener {
            // Unlike the other buttons, this one neither records the reason nor finishes the
            // activity at click time; both happen inside the trailing lambda handed to launch.
            FeedbackActivity.launch(
                feedbackLauncher,
                FeedbackSource.LIVE_QUIT, viewModel.workoutInfo.workoutId
            ) {
                viewModel.onWorkoutQuitFeedback(SkipReason.OTHER_REASON)
                activity?.finish()
            }
        }

        feedbackTooEasyButton.setOnClickListener {
            // Records the reason and closes right away. activity?.finish() does nothing if the
            // fragment is no longer attached.
            viewModel.onWorkoutQuitFeedback(SkipReason.TOO_EASY)
            activity?.finish()
        }

        feedbackTooDifficultButton.setOnClickListener {
            viewModel.onWorkoutQuitFeedback(SkipReason.TOO_DIFFICULT)
            activity?.finish()
        }

        feedbackDoLaterButton.setOnClickListener {
            viewModel.onWorkoutQuitFeedback(SkipReason.DO_IT_LATER)
            activity?.finish()
        }
    }

    /**
     * Initialized as a property, so it is created with the fragment itself, before any lifecycle
     * callback runs.
     */
    private val feedbackLauncher = FeedbackActivity.createLauncher(this)

    /**
     * Each getter calls findViewById again. Reading it before onCreateView or after the view is
     * destroyed throws from requireView.
     */
    private val feedbackOtherReasonButton get() = requireView().findViewById<Button>(R.id.feedbackOtherReasonButton)
    private val feedbackTooEasyButton get() = requireView().findViewById<Button>(R.id.feedbackTooEasyButton)
    private val feedbackTooDifficultButton get() = requireView().findViewById<Button>(R.id.feedbackTooDifficultButton)
    private val feedbackDoLaterButton get() = requireView().findViewById<Button>(R.id.feedbackDoLaterButton)
}
