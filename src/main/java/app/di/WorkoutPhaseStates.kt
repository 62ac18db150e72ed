package app.di

import app.args.synchronizedTimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import workout.overview.WorkoutPhase2
import workout.overview.WorkoutPlan

/** The warm-up part: its start page and its sets. */
val WorkoutPhase2.isWarmUp: Boolean get() = this == WorkoutPhase2.WARM_UP_START || this == WorkoutPhase2.WARM_UP
val WorkoutPhase2.isWorkout: Boolean get() = this == WorkoutPhase2.STANDARD_START || this == WorkoutPhase2.STANDARD
val WorkoutPhase2.isCoolDown: Boolean get() = this == WorkoutPhase2.COOL_DOWN_START || this == WorkoutPhase2.COOL_DOWN
@JvmName("inWarmUp")
fun WorkoutPhase2.isWarmUp(): Boolean = isWarmUp
@JvmName("inWorkout")
fun WorkoutPhase2.isWorkout(): Boolean = isWorkout
@JvmName("inCoolDown")
fun WorkoutPhase2.isCoolDown(): Boolean = isCoolDown

/**
 * The phase of the page at [position]: each start marker begins its part, the pages after it belong to that
 * part until the next marker, and the finish page completes the workout.
 */
fun WorkoutPlan.getWorkoutStateAt(position: Int): WorkoutPhase2 {
    // Pages before any marker count as the warm-up start.
    var phase = WorkoutPhase2.WARM_UP_START
    // Includes the page at position. Items [START_WARM_UP, set, set, START_WORKOUT, set] give
    // WARM_UP at 2 and STANDARD_START at 3. A position past the end gives the last page's phase.
    for (item in items.take(position + 1)) {
        phase = when (item.type) {
            WorkoutPlan.ItemType.START_WARM_UP -> WorkoutPhase2.WARM_UP_START
            WorkoutPlan.ItemType.START_WORKOUT -> WorkoutPhase2.STANDARD_START
            WorkoutPlan.ItemType.START_COOL_DOWN -> WorkoutPhase2.COOL_DOWN_START
            WorkoutPlan.ItemType.FINISH_WORKOUT -> WorkoutPhase2.COMPLETED
            else -> when (phase) {
                WorkoutPhase2.WARM_UP_START -> WorkoutPhase2.WARM_UP
                WorkoutPhase2.STANDARD_START -> WorkoutPhase2.STANDARD
                WorkoutPhase2.COOL_DOWN_START -> WorkoutPhase2.COOL_DOWN
                else -> phase
            }
        }
    }
    return phase
}

/** Runs [action] every second, on the second, until the scope is cancelled. */
fun CoroutineScope.launchSynchronizedTimer(action: () -> Unit): Job = launch { synchronizedTimer(1000L, action) }
