package app.db.converter

import app.di.KoinModules
import app.workout.entity.NotificationKey

class TypeConverter {
    @androidx.room.TypeConverter
    fun fromString(value: String): NotificationKey {
        // The double bang throws when the JSON decodes to null.
        return KoinModules.jsonAdapter(NotificationKey::class.java).fromJson(value)!!
    }

    @androidx.room.TypeConverter
    fun toDbString(value: NotificationKey): String =
        KoinModules.jsonAdapter(NotificationKey::class.java).toJson(value)
}
