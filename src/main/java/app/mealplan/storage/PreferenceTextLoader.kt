/*
 * Decodes the JSON string saved under key into a String, returning null when the stored text
 * cannot be parsed.
 */
package app.mealplan.storage

import app.storage.KVStorage
import java.io.IOException

class PreferenceTextLoader(
    private val preferences: KVStorage,
    private val key: String,
) : () -> String? {

    override fun invoke(): String? {
        return try {
            val listReader = preferences.moshi.adapter(String::class.java)

            val jsonValue = preferences.sharedPrefs.getString(key, "")

            // The parsed value itself is null when the stored JSON is the literal null.
            jsonValue?.let {
                val result = listReader.fromJson(jsonValue)
                return@let result
            }
        } catch (e: IOException) {
            // Unreadable stored JSON counts as no value
            null
        }
    }
}
