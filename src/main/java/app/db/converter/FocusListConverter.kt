package app.db.converter

import androidx.room.TypeConverter
import app.workout.entity.WorkoutFocus

class FocusListConverter {
    @TypeConverter
    fun fromString(value: String): List<WorkoutFocus> = value
        .split("[SEPARATOR]")
        // An empty list is stored as the empty string, which splits into one empty piece.
        .filter { it.isNotEmpty() }
        .map { raw -> WorkoutFocus.values().first { it.label == raw } }

    @TypeConverter
    fun toDbString(value: List<WorkoutFocus>): String =
        value.joinToString("[SEPARATOR]") { it.label }
}
