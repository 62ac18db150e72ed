/*
 * Links a workout id to the ids of its warmup and cooldown.
 */
package app.workout2

data class WorkoutWithPhaseIds(
    val workoutId: String,
    val warmupId: String,
    val cooldownId: String
)
