/*
 * Converts between Date and its millisecond epoch timestamp for Room, passing null straight
 * through both ways.
 */
package app.db.converter

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {
    @TypeConverter
    fun fromTimestamp(value: Long?) = value?.let { Date(it) }

    @TypeConverter
    fun toTimestamp(date: Date?) = date?.time
}
