/*
 * Room row for one body part, keyed by id alone, with language defaulting to English.
 */
package app.workout.entity

import androidx.room.Entity

@Entity(tableName = "body_part_table", primaryKeys = ["id"])
data class BodyPartEntity(
    @JvmField var id: String = "",
    @JvmField var language: String = "en",
    @JvmField var name: String = ""
)
