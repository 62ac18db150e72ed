/*
 * Stores a WorkoutType by its label and reads it back by finding the constant with that label;
 * unknown labels make first throw.
 */
package app.db.converter

import androidx.room.TypeConverter
import app.workout.entity.WorkoutType

class TypeConverter2 {

    @TypeConverter
    fun fromString(value: String): WorkoutType = WorkoutType.values().first { it.label == value }

    @TypeConverter
    fun toDbString(value: WorkoutType): String = value.label
}
