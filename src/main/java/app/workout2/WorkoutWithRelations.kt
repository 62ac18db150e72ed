/*
 * Bundles a Workout with its goals and circuits as one value.
 */
package app.workout2

import app.workout.entity.GoalEntity

data class WorkoutWithRelations(
    val workout: Workout,

    val goals: List<GoalEntity>,

    val circuits: List<Circuit>,

    ) {
}
