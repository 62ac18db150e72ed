package app.workout.entity

import androidx.room.Entity

/**
 * Keyed by id alone, as in tool_table; language records the translation the row holds.
 */
@Entity(tableName = "tool_table", primaryKeys = ["id"])
data class ToolEntity(
    @JvmField var id: String = "",
    @JvmField var language: String = "en",
    @JvmField var name: String = "",
)
