/*
 * Room row for a muscle, keyed by id alone, holding a name and a language.
 */
package app.workout.entity

import androidx.room.Entity

@Entity(tableName = "muscle_table", primaryKeys = ["id"])
data class MuscleEntity(
    @JvmField var id: String = "",
    @JvmField var language: String = "en",
    @JvmField var name: String = "",
)
