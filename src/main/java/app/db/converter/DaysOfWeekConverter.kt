/*
 * Stores a set of weekdays as their comma-joined day numbers (Monday 1 to Sunday 7) and parses
 * them back.
 */
package app.db.converter

import androidx.room.TypeConverter
import java.time.DayOfWeek

class DaysOfWeekConverter {
    @TypeConverter
    fun fromString(encoded: String): Set<DayOfWeek> =
        encoded.split(",").filter { it.isNotEmpty() }.map { DayOfWeek.of(it.toInt()) }.toSet()

    @TypeConverter
    fun toDbString(value: Set<DayOfWeek>): String =
        value.map { it.value }.joinToString(",")
}
