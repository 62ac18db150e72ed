package app.workout.entity

/**
 * Links one workout id to one goal id.
 */
data class WorkoutGoalCrossRef(
    val workout: String,
    val goal: String
)
