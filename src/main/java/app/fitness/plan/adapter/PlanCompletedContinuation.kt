/*
 * Handles a workout the user marked as done. It asks the use case whether a move confirmation is
 * needed for this scheduled workout at the current clock time, then either emits a one-shot
 * confirmation event and keeps the item for later, or completes the workout at once.
 */
package app.fitness.plan.adapter

import app.args.clock
import app.feature.home.DayItem
import com.dormevan.base.livedata.Event

suspend fun FitnessPlanWeekViewModel.planCompleted(workout: DayItem.WorkoutItem) {
    val shouldShowMoveConfirmation = fitnessPlanUseCase.shouldShowMoveConfirmationForManuallyCompletedWorkout(
        scheduledWorkoutId = workout.scheduledWorkout.id,
        date = clock()
    )
    if (shouldShowMoveConfirmation) {
        completionEvent.value = Event(Unit)
        workoutItemToConfirm = workout
    } else {
        completeWorkout(workout, false)
    }
}
