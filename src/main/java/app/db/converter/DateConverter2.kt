/*
 * Stores a LocalDate as its epoch-day count and rebuilds it from that count; null stays null in
 * both directions.
 */
package app.db.converter

import androidx.room.TypeConverter
import java.time.LocalDate

class DateConverter2 {
    @TypeConverter
    fun toEpochDay(date: LocalDate?): Long? {
        return date?.toEpochDay()
    }

    @TypeConverter
    fun fromEpochDay(epochDay: Long?): LocalDate? {
        return epochDay?.let { LocalDate.ofEpochDay(epochDay) }
    }
}
