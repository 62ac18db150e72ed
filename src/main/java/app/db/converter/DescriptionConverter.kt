/*
 * Joins a string list with the literal "[SEPARATOR]" marker for storage and splits it back; null
 * passes through both ways.
 */
package app.db.converter

import androidx.room.TypeConverter

class DescriptionConverter {
    @TypeConverter
    fun fromString(value: String?) =
        value?.split("[SEPARATOR]")

    @TypeConverter
    fun toDbString(value: List<String>?) =
        value?.joinToString("[SEPARATOR]")
}
