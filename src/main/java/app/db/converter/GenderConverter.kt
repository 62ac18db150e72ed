/*
 * Stores a Gender by its apiValue and reads it back by matching that value; an unknown value makes
 * first throw.
 */
package app.db.converter

import androidx.room.TypeConverter
import app.workout.entity.Gender

class GenderConverter {
    @TypeConverter
    fun fromString(value: String): Gender =
        Gender.values().first { it.apiValue == value }

    @TypeConverter
    fun toDbString(value: Gender): String = value.apiValue
}
