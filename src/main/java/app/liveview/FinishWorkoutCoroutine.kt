/*
 * Completes the live workout from its source and stats, then fires a single cool-down event.
 */
package app.liveview

import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.ui.workouts.details.WorkoutDetailsFragment

@Suppress("LongMethod")
internal suspend fun LiveViewViewModel.finishWorkout() {
    WorkoutDetailsFragment.sourceClass = workoutInfo.source.javaClass
    updateSetProgress()
    // workoutFeedback reads this result and tracks nothing while it is null.
    completedInfo =
        workoutUseCase.completeWorkoutFromLive(workoutSource, workoutStats)

    coolDownEvent.setValue(Event(true))
}
