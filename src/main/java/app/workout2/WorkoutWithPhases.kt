/*
 * Groups a main workout with its warmup and cooldown, each fully related.
 */
package app.workout2

data class WorkoutWithPhases(
    val workout: WorkoutWithRelations,
    val warmup: WorkoutWithRelations,
    val cooldown: WorkoutWithRelations,
) {

}
