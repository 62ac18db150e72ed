/*
 * Loads one stored JSON object as a map of doubles, and can be passed as a function value that
 * supplies a missing map.
 */
package app.experiments.segments

import app.storage.KVStorage
import java.io.IOException

class CachedExperimentsReader(
    private val storage: KVStorage,
    private val key: String
) : () -> Map<String, Double>? {

    override fun invoke(): Map<String, Double>? {
        return try {
            // Moshi decodes numbers in an untyped map as Double, matching the declared value type,
            // but the cast is not checked.
            storage.sharedPrefs.getString(key, "")?.let { string ->
                storage.moshi.adapter(Map::class.java).fromJson(string) as Map<String, Double>?
            }
        } catch (e: IOException) {
            // Unreadable stored data counts as absent
            null
        }
    }
}
