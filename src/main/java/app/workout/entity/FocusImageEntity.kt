package app.workout.entity

import androidx.room.Entity

/**
 * Keyed by id alone, as in focus_image_table; one image per id, whatever its language.
 */
@Entity(
    tableName = "focus_image_table",
    primaryKeys = ["id"]
)
data class FocusImageEntity(
    var id: String = "",
    var language: String = "en",
    var focus: WorkoutFocus = WorkoutFocus.FULL_BODY,
    var gender: Gender = Gender.FEMALE,
    var url: String = ""
)
