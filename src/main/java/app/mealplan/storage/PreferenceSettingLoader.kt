/*
 * Restores a RepetitionLevel saved as JSON in shared preferences under key, and the function-type
 * supertype lets callers invoke it like a lambda.
 */
package app.mealplan.storage

import app.storage.KVStorage
import app.workout.entity.RepetitionLevel
import java.io.IOException

class PreferenceSettingLoader(
    private val preferences: KVStorage,
    private val key: String,
) : () -> RepetitionLevel? {

    override fun invoke(): RepetitionLevel? {
        return try {
            // Conversion depends on the adapters registered on KVStorage's Moshi, and a value of
            // the wrong shape throws JsonDataException, which is not caught here.
            val mapStringBoolReader = preferences.moshi.adapter(RepetitionLevel::class.java)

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
