/*
 * Swaps a plan's scheduled workout for a custom one, then emits a finish event, which is skipped
 * if the suspending replacement throws.
 */
package app.ui.workouts.details

import app.workout2.WorkoutWithPhaseIds
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource

internal suspend fun WorkoutDetailsViewModel.onReplaceWorkoutContinuation(
    type: WorkoutSource.Plan,
    customWorkout: WorkoutWithPhaseIds
) {
    fitnessPlanUseCase.replaceWorkout(
        scheduledWorkoutId = type.scheduledWorkoutId,
        workout = customWorkout
    )
    finishEvent.value = Event(Unit)
}
