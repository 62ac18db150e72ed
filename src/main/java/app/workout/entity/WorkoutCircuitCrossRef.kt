package app.workout.entity

import androidx.room.Entity

/**
 * Links one workout id to one circuit id, with how many rounds the circuit runs in that workout.
 */
@Entity(
    primaryKeys = ["workout", "circuit"]
)
data class WorkoutCircuitCrossRef(
    @JvmField val workout: String,
    @JvmField val circuit: String,
    @JvmField val repetitions: Int,
)
