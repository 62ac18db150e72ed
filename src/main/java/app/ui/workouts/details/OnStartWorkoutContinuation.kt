/*
 * Preloads the shown workout's three phases, then hides the completion overlay and posts the
 * workout source, or any caught exception, as the start result.
 */
package app.ui.workouts.details

import app.logging.LogHub
import com.dormevan.base.livedata.Event

internal suspend fun WorkoutDetailsViewModel.onStartWorkoutContinuation() {
    val result = try {
        val workoutInfo = state.value?.workoutDetails
        // Null state or details skip preloading but still give a success.
        workoutInfo?.let {
            workoutUseCase.preloadWorkout(
                warm = it.warmUp, work = it.workout, cold = it.coolDown
            )
        }
        Result.success(workoutSource)
    } catch (e: Exception) {
        LogHub.d(e)
        Result.failure(e)
    }

    completionOverlayEvent.value = Event(false)
    workoutSourceEvent.value = Event(result)
}
