/*
 * Parses the JSON object stored under key into an untyped Map, or returns null when the stored
 * text is unreadable.
 */
package app.mealplan.storage

import app.storage.KVStorage
import java.io.IOException

class PreferenceLookupLoader(
    private val preferences: KVStorage,
    private val key: String,
) : () -> Map<*, *>? {

    override fun invoke(): Map<*, *>? {
        return try {
            // The raw Map adapter yields Moshi's default types: nested objects become maps, arrays
            // become lists and numbers become Double.
            val mapStringBoolReader = preferences.moshi.adapter(Map::class.java)

            val jsonValue = preferences.sharedPrefs.getString(key, "")

            jsonValue?.let {
                val result = mapStringBoolReader.fromJson(jsonValue)
                return@let result
            }
        } catch (e: IOException) {
            // Unreadable stored JSON counts as no value
            null
        }
    }
}
