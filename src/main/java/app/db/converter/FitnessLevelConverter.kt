/*
 * Round-trips FitnessLevel through its id string, writing value.id and reading it back with
 * FitnessLevel.fromId.
 */
package app.db.converter

import androidx.room.TypeConverter
import com.dormevan.thirtydayfitness.db.entity.FitnessLevel

class FitnessLevelConverter {
    @TypeConverter
    fun fromString(value: String): FitnessLevel = FitnessLevel.fromId(value)

    @TypeConverter
    fun toDbString(value: FitnessLevel): String = value.id
}
