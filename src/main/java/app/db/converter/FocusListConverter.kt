package app.db.converter

import androidx.room.TypeConverter
import app.workout.entity.WorkoutFocus

class FocusListConverter {
    @TypeConverter
    fun fromString(value: String): List<WorkoutFocus> = value
        .split("[SEPARATOR]")
        .map { raw -> WorkoutFocus.values().first { it.label == raw } }

    @TypeConverter
    fun toDbString(value: List<WorkoutFocus>): String =
        value.joinToString("[SEPARATOR]") { it.label }
}
