/*
 * Runs as the live timer's tick. It formats the seconds counter lastNavigableIndex as mm:ss. For a
 * timed workout exercise it counts down and jumps to the cool-down or finish item at zero;
 * otherwise it counts up. It then writes the elapsed time into the stats for the current phase.
 * All state lives on the view model, and a counter of -1 or a pending quit stops the tick after
 * the text update.
 */
package app.liveview

import workout.overview.WorkoutPlan
import java.util.concurrent.TimeUnit
import app.di.isCoolDown
import app.di.isWarmUp
import app.di.isWorkout

internal class TimerTickAction(val viewModel: LiveViewViewModel) : () -> Unit {
    override fun invoke() {
        with(viewModel) {
            // A negative counter shows as 00:00; a counter of 75 becomes 75000 ms.
            val millis = ((if (lastNavigableIndex < 0) 0 else lastNavigableIndex) * 1000).toLong()
            // Keeps only the minutes within the hour, so 75 s gives 1 minute and 15 seconds, shown
            // as 01:15.
            val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
            timerText.setValue(String.format("%02d:%02d", minutes, seconds).trim())
            if (lastNavigableIndex == -1) {
                return
            }
            if (LiveViewViewModel.shouldTrackQuit) return
            val state = workoutState.value
            // Count down while on a workout step with a set duration
            if (state != null && state.isWorkout() && currentExercise()?.isSample == true) {
                lastNavigableIndex -= 1
                // Progress is the used share of the duration: with 30 s total and 20 left, 1 -
                // 20/30 ≈ 0.33.
                currentSetProgress.setValue(
                    1 - (lastNavigableIndex / (currentExercise()?.duration?.toFloat() ?: 1f))
                )

                // If we've finished our timed workout
                if (lastNavigableIndex <= 0) {
                    val index = workoutListModel.value?.items?.indexOfFirst {
                        it.type == WorkoutPlan.ItemType.START_COOL_DOWN ||
                            it.type == WorkoutPlan.ItemType.FINISH_WORKOUT
                    }
                    // Falls back to position 0 when the plan is unset or has no such item.
                    val ind = if (index == null || index < 0) 0 else index
                    updateFurthestPosition(ind)
                    onPositionChanged(ind)
                }
            } else {
                lastNavigableIndex += 1
            }

            when {
                workoutState.value?.isWarmUp() == true ->
                    workoutStats.setWarmUpTime(lastNavigableIndex)
                workoutState.value?.isCoolDown() == true ->
                    workoutStats.setCoolDownTime(lastNavigableIndex)
                workoutState.value?.isWorkout() == true -> {
                    if (currentExercise()?.isSample == true) {
                        // Timed exercises count down, so elapsed time is the duration minus the
                        // seconds remaining.
                        workoutStats.setWorkoutTime(
                            (currentExercise()?.duration ?: 0) - lastNavigableIndex
                        )
                    } else {
                        workoutStats.setWorkoutTime(lastNavigableIndex)
                    }
                }
            }
        }
    }
}
