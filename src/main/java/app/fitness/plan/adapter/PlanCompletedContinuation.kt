package app.fitness.plan.adapter

import app.args.TimeProvider
import app.feature.home.DayItem
import com.dormevan.base.livedata.Event

/**
 * When confirmation is needed, the workout is held for the later confirmation instead of being
 * completed now.
 */
suspend fun FitnessPlanWeekViewModel.planCompleted(workout: DayItem.WorkoutItem) {
    val shouldShowMoveConfirmation = fitnessPlanUseCase.shouldShowMoveConfirmationForManuallyCompletedWorkout(
        workoutId = workout.scheduledWorkout.id,
        now = TimeProvider.nowDateTime()
    )
    if (shouldShowMoveConfirmation) {
        completionEvent.value = Event(Unit)
        workoutItemToConfirm = workout
    } else {
        markWorkoutAsCompleted(workout, false)
    }
}
