/*
 * Reads a Date stored as JSON under one key of the key-value storage and decodes it with the
 * storage's Moshi; an IOException while decoding yields null.
 */
package app.data.exercise

import app.storage.KVStorage
import java.io.IOException
import java.util.Date

class StoredDateReader(
        private val preferences: KVStorage,
        private val key: String
) : Function0<Date?> {

    override fun invoke(): Date? = try {
        preferences.sharedPrefs.getString(key, "")?.let {
            preferences.moshi.adapter(Date::class.java).fromJson(it)
        }
    } catch (e: IOException) {
        null
    }
}
