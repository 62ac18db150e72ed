/*
 * Pairs a workout id with a goal id to link the two.
 */
package app.workout.entity

data class WorkoutGoalCrossRef(
    @JvmField val workout: String,
    @JvmField val goal: String
)
