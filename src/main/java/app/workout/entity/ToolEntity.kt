package app.workout.entity

import androidx.room.Entity

/**
 * Composite key: one row per id and language, so each translation is stored separately.
 */
@Entity(primaryKeys = ["id","language"])
data class ToolEntity(
    var id: String = "",
    var language: String = "en",
    var name: String = "",
)
