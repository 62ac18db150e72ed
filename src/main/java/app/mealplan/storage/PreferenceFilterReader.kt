/*
 * Parses the JSON stored under key into a MealSelection each time it is invoked, yielding null
 * when the stored text is unreadable.
 */
package app.mealplan.storage

import app.storage.KVStorage
import app.workout.entity.MealSelection
import java.io.IOException

class PreferenceFilterReader(
    private val preferences: KVStorage,
    private val key: String,
) : () -> MealSelection? {

    override fun invoke(): MealSelection? {
        return try {
            // Nothing is cached between calls: the adapter is fetched and the preference reread on
            // every invocation, so each call sees the current stored value.
            val mapStringStringRead = preferences.moshi.adapter(MealSelection::class.java)

            val jsonValue = preferences.sharedPrefs.getString(key, "")

            jsonValue?.let {
                val result = mapStringStringRead.fromJson(jsonValue)
                return@let result
            }
        } catch (e: IOException) {
            // Unreadable stored JSON counts as no value
            null
        }
    }
}
