/*
 * Reports a completed live session and needs both the plan and the completion result. It starts a
 * background call that stores the session stats through the user repository. It then sends one
 * analytics event that combines the workout parameters, feedback, calories, repetitions and any
 * recorded phase times.
 */
package app.liveview

import app.core.trackLiveSessionCompleted
import app.extensions.trackEvent
import app.user.repository.UserInfoRepository
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.koin.core.get
import timber.log.Timber
import app.workout.entity.FeedbackRating

internal fun LiveViewViewModel.workoutFeedback(feedback: FeedbackRating) {
    // Without a plan the event is skipped with an error log; a missing completion result skips
    // silently.
    val data = workoutListModel.value ?: run {
        Timber.e("WorkoutListModel was null. Not tracking.")
        return
    }
    val completed = completedInfo ?: return
    val tracker = metrics

    // Not awaited, so this may finish after the analytics event below is sent.
    viewModelScope.launch { get<UserInfoRepository>().trackLiveSessionCompleted(workoutStats) }

    val totalCalories = completed.calories

    @Suppress("FunctionParameterNaming")
    val feedbackString = when (feedback) {
        FeedbackRating.TOO_EASY -> "too_easy"
        FeedbackRating.GREAT -> "tough_in_a_good_way"
        FeedbackRating.TOO_HARD -> "way_too_hard"
    }

    // time spent values are only sent when they were recorded
    val timesSpent = listOf(
        "cooldown_time_spent" to workoutStats.coolDownTime,
        "warmup_time_spent" to workoutStats.warmUpTime,
        "workout_time_spent" to workoutStats.workoutTime
    ).filter { it.second != null }.map { it.first to it.second!! }.toTypedArray()

    tracker.analytics.trackEvent(
        "live_session_completed",
        mapOf<String, Any?>(
            *tracker.workoutEventParams(data, completed),
            "marked_as_complete" to isPaused,
            "calories_burned" to totalCalories,
            "live_session_completed_feedback" to feedbackString,
            "workout_repetitions" to completed.repetitions,
            *timesSpent
        )
    )
}
