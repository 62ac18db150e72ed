package com.dormevan.thirtydayfitness.ui.liveview.workoutfeedback

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.liveview.LiveViewViewModel
import app.liveview.workoutFeedback
import app.ui.workouts.feedback.DelayedDoneClick
import app.ui.workouts.feedback.WorkoutFeedbackViewModel
import app.ui.workouts.feedback.applyWorkoutFeedback
import app.workout.entity.FeedbackRating
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The live workout's last page (`action_live_to_workout_feedback`): the user rates the workout just completed
 * as too easy, great or too hard. The rating moves the fitness level ([WorkoutFeedbackViewModel]) and is
 * tracked with the session; shortly after a rating the done button closes the live workout by itself.
 */
class WorkoutFeedbackFragment : Fragment(R.layout.live_view_workout_feedback_fragment) {

    /**
     * Read on the main thread only, so no locking is needed. The fragment must be started with a
     * "workoutSource" argument; without it requireNotNull throws.
     */
    private val workoutSource: WorkoutSource by lazy(LazyThreadSafetyMode.NONE) {
        requireNotNull(requireArguments().getParcelable<WorkoutSource>("workoutSource"))
    }
    /**
     * The view model is created with the workout source, so its first use reads the arguments.
     */
    private val viewModel: WorkoutFeedbackViewModel by viewModel { parametersOf(workoutSource) }
    /**
     * Activity-scoped, shared with the live workout, so the rating goes to the session's view
     * model.
     */
    private val liveViewModel: LiveViewViewModel by sharedViewModel()

    /** The screen the delayed done click acts on. */
    class FeedbackCallback(val feedbackFragment: Fragment)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.feedback.observe(viewLifecycleOwner, Observer { workout ->
            view.findViewById<TextView>(R.id.title).text = workout?.name
        })
        mapOf(
            R.id.feedbackTooEasy to FeedbackRating.TOO_EASY,
            R.id.feedbackGreat to FeedbackRating.GREAT,
            R.id.feedbackTooHard to FeedbackRating.TOO_HARD
        ).forEach { (id, rating) ->
            view.findViewById<Button>(id).setOnClickListener { rate(rating) }
        }
        // Closes the whole live workout, not just this page.
        view.findViewById<Button>(R.id.workoutDone).setOnClickListener { activity?.finish() }
    }

    /**
     * Disables all three buttons first, so a second tap cannot rate the same workout again.
     */
    private fun rate(rating: FeedbackRating) {
        // One rating a workout.
        listOf(R.id.feedbackTooEasy, R.id.feedbackGreat, R.id.feedbackTooHard)
            .forEach { requireView().findViewById<Button>(it).isEnabled = false }
        // Recorded before the coroutine starts, so it is kept even if the page is left while the
        // fitness level updates.
        liveViewModel.workoutFeedback(rating)
        // Tied to the fragment: leaving the page cancels the update and the delayed done click.
        lifecycleScope.launch {
            applyWorkoutFeedback(viewModel, rating)
            // Runs only after applyWorkoutFeedback has returned.
            DelayedDoneClick(FeedbackCallback(this@WorkoutFeedbackFragment))()
        }
    }
}
