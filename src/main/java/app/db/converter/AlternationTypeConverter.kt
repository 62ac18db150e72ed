/*
 * Turns a stored string into the ExerciseFocusType whose value equals it; an unmatched string
 * makes first throw.
 */
package app.db.converter

import androidx.room.TypeConverter
import app.workout.entity.ExerciseFocusType

class AlternationTypeConverter {
    @TypeConverter
    fun fromString(value: String) =
        ExerciseFocusType.values().first { it.value == value }
}
