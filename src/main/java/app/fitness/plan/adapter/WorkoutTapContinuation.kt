/*
 * Opens a tapped workout. It looks up the workout info for the scheduled workout and posts its
 * source as a one-shot event. Any exception is logged and goes no further.
 */
package app.fitness.plan.adapter

import app.feature.home.DayItem
import com.dormevan.base.livedata.Event
import timber.log.Timber

suspend fun FitnessPlanWeekViewModel.workoutTap(workout: DayItem.WorkoutItem) {
    try {
        val workout = fitnessPlanUseCase.selectWorkoutInfo(
            workout.scheduledWorkout
        )
        openWorkoutEvent.value = Event(workout.source)
    } catch (e: Exception) {
        Timber.e(e)
    }
}
