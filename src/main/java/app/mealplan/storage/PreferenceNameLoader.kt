/*
 * Decodes the JSON string value saved under key into a Kotlin String, or null when parsing fails.
 */
package app.mealplan.storage

import app.storage.KVStorage
import java.io.IOException

class PreferenceNameLoader(
    private val preferences: KVStorage,
    private val key: String,
) : () -> String? {

    override fun invoke(): String? {
        return try {
            // The stored text must be a JSON string literal with its quotes, because this adapter
            // parses JSON rather than returning the raw preference text.
            val mapStringBoolReader = preferences.moshi.adapter(String::class.java)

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
