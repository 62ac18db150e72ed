/*
 * Reads a stored id into a DifficultyLevel through its fromId lookup; no write direction is
 * defined here.
 */
package app.db.converter

import androidx.room.TypeConverter
import com.dormevan.thirtydayfitness.db.entity.DifficultyLevel

class DifficultyLevelConverter {
    @TypeConverter
    fun fromString(value: String): DifficultyLevel = DifficultyLevel.fromId(value)
}
