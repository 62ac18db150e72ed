/*
 * A callable that turns the JSON text saved under key into a nullable Boolean, reading shared
 * preferences fresh on each call.
 */
package app.mealplan.storage

import app.storage.KVStorage
import java.io.IOException

class PreferenceFlagLoader(
    private val preferences: KVStorage,
    private val key: String,
) : () -> Boolean? {

    override fun invoke(): Boolean? {
        return try {
            val mapStringBoolReader = preferences.moshi.adapter(Boolean::class.javaObjectType)

            val jsonValue = preferences.sharedPrefs.getString(key, "")

            // A missing key returns the supplied default rather than null, so parsing still runs,
            // and let passes on whatever the adapter produces.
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
