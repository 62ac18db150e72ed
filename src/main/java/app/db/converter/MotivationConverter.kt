/*
 * Reads a nullable stored label into the matching Motivation; null stays null and an unmatched
 * label throws.
 */
package app.db.converter

import androidx.room.TypeConverter
import app.onboarding.Motivation

class MotivationConverter {
    @TypeConverter
    fun fromString(v: String?): Motivation? {
        return v?.let { value -> Motivation.values().first { it.label == value } }
    }
}
