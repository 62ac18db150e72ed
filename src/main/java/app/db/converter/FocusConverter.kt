/*
 * Stores a WorkoutFocus by its label and reads it back by finding the constant with that label;
 * unknown labels make first throw.
 */
package app.db.converter

import androidx.room.TypeConverter
import app.workout.entity.WorkoutFocus

class FocusConverter {
    @TypeConverter
    fun fromString(value: String): WorkoutFocus = WorkoutFocus.values().first { it.label == value }

    @TypeConverter
    fun toDbString(value: WorkoutFocus): String = value.label
}
