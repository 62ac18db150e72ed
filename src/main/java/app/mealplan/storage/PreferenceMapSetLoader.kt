/*
 * Reads the JSON object stored under key as an untyped Map, using early returns instead of an
 * expression body.
 */
package app.mealplan.storage

import app.storage.KVStorage
import java.io.IOException

class PreferenceMapSetLoader(
    private val preferences: KVStorage,
    private val key: String,
) : () -> Map<*, *>? {

    override fun invoke(): Map<*, *>? {
        try {
            val mapStringBoolReader = preferences.moshi.adapter(Map::class.java)

            val jsonValue = preferences.sharedPrefs.getString(key, "")
            // A null string from getString skips parsing and falls through to the final null.
            if (jsonValue != null) {
                val result: Map<*, *>? = mapStringBoolReader.fromJson(jsonValue)
                return result
            }
        } catch (e: IOException) {
            // Unreadable stored JSON counts as no value
        }
        // Reached when the stored string is null or when an IOException was caught while parsing.
        return null
    }
}
