/*
 * Room row for a unit: an id key and a name.
 */
package app.workout.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "unit_table")
data class UnitEntity(
    @PrimaryKey
    @JvmField val id: String,
    @JvmField val name: String,
)
