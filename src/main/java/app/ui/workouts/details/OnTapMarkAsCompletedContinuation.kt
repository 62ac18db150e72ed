/*
 * Handles a manual mark-as-completed tap: if a confirmation to move the plan workout is due at the
 * current time, a paywall event fires; otherwise the workout is marked completed at once.
 */
package app.ui.workouts.details

import app.args.clock
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource

internal suspend fun WorkoutDetailsViewModel.onTapMarkAsCompletedContinuation(
    workout: WorkoutInfo.Current
) {
    // Only plan sources carry a scheduled id; other sources yield null and skip the check.
    val scheduledWorkoutId = (workout.source as? WorkoutSource.Plan)?.scheduledWorkoutId
    val shouldShowMoveConfirmation =
        if (scheduledWorkoutId != null) {
            val currentDateTime = clock()
            fitnessPlanUseCase.shouldShowMoveConfirmationForManuallyCompletedWorkout(
                scheduledWorkoutId,
                currentDateTime
            )
        } else {
            false
        }

    if (shouldShowMoveConfirmation) {
        paywallEvent.value = Event(Unit)
    } else {
        markWorkoutAsCompleted(workout, false)
    }
}
