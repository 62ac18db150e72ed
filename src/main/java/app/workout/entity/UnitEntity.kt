package app.workout.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Rows are keyed by id alone, so a unit has no per-language variants.
 */
@Entity
data class UnitEntity(
    @PrimaryKey
    val id: String,
    val name: String,
)
