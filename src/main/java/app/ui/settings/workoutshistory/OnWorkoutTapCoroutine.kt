/*
 * Loads a tapped history workout and posts its source as a one-shot selection event.
 */
package app.ui.settings.workoutshistory

import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo
import timber.log.Timber

internal suspend fun WorkoutsHistoryViewModel.onWorkoutTap(workout: WorkoutHistoryItem) {
    try {
        // A result that is not Completed fails the cast, and the catch logs it and emits nothing.
        val completed = workoutHistoryUseCase.selectWorkout(workout.workoutId, workout.date) as WorkoutInfo.Completed
        workoutSelected.value = Event(completed.source)
    } catch (exc: Exception) {
        Timber.e(exc)
    }
}
