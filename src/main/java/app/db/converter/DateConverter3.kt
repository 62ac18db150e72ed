/*
 * Writes a LocalDateTime as epoch seconds, reading the local time as if it were UTC; only this
 * direction is defined.
 */
package app.db.converter

import androidx.room.TypeConverter
import java.time.LocalDateTime
import java.time.ZoneOffset

class DateConverter3 {
    @TypeConverter
    fun toEpochSecond(time: LocalDateTime?): Long? {
        return time?.toEpochSecond(ZoneOffset.UTC)
    }
}
