package app.workout.entity

import androidx.room.Entity
import androidx.room.Index

/**
 * Index on circuit speeds lookups by circuit, which the composite key's leading workout column
 * cannot serve.
 */
@Entity(
    primaryKeys = ["workout", "circuit"],
    indices = [Index("circuit")]
)
data class WorkoutCircuitCrossRef(
    val workout: String,
    val circuit: String,
    val repetitions: Int,
)
