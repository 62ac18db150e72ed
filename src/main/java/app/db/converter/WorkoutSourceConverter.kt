/*
 * Stores a WorkoutSource2 by its route string and reads it back by matching that route; an
 * unmatched route makes first throw.
 */
package app.db.converter

import androidx.room.TypeConverter
import app.workout.entity.WorkoutSource2

class WorkoutSourceConverter {

    @TypeConverter
    fun fromString(value: String): WorkoutSource2 =
        WorkoutSource2.values().first { it.route == value }

    @TypeConverter
    fun toDbString(value: WorkoutSource2): String = value.route
}
