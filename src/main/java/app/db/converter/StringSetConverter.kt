/*
 * Stores a string set as one string joined by the literal "[SEPARATOR]" marker and splits it back
 * into a set; null passes through.
 */
package app.db.converter

import androidx.room.TypeConverter

class StringSetConverter {
    @TypeConverter
    fun fromString(value: String?) =
        value?.split("[SEPARATOR]")?.toSet()

    @TypeConverter
    fun toDbString(value: Set<String>?) =
        value?.joinToString("[SEPARATOR]")
}
