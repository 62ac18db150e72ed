/*
 * Creates the tapped workout and publishes its source as an event.
 */
package app.workouts.favorites.args

import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo

internal suspend fun WorkoutFavoritesViewModel.onWorkoutTap(workoutId: String) {
    // Throws ClassCastException unless the result is WorkoutInfo.Current.
    val workoutInfo = libraryUseCase.createWorkout(workoutId, workoutSource) as WorkoutInfo.Current
    workoutSourceEvents.value = Event(workoutInfo.source)
}
