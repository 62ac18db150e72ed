/*
 * Stores a NotificationType as JSON text through the shared moshi instance, looking up its adapter
 * on every call.
 */
package app.db.converter

import app.json.moshi
import app.workout.entity.NotificationType

class TypeConverter {
    @androidx.room.TypeConverter
    fun fromString(value: String): NotificationType {
        // The !! throws if the text parses to JSON null, because this column's type is non-null.
        return moshi.adapter(NotificationType::class.java).fromJson(value)!!
    }

    @androidx.room.TypeConverter
    fun toDbString(value: NotificationType): String =
        moshi.adapter(NotificationType::class.java).toJson(value)
}
