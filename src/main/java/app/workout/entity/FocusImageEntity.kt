package app.workout.entity

import androidx.room.Entity

/**
 * Keyed by id and language, so one image id can carry a separate URL per language.
 */
@Entity(
    primaryKeys = ["id","language"]
)
data class FocusImageEntity(
    var id: String = "",
    var language: String = "en",
    var focus: WorkoutFocus = WorkoutFocus.FULL_BODY,
    var gender: Gender = Gender.FEMALE,
    var url: String = ""
)
