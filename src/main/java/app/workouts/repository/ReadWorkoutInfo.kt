/*
 * Reads a WorkoutInfo stored as JSON under one key in shared preferences and parses it with the
 * storage's Moshi adapter. An IOException from reading or parsing gives null; other exceptions
 * propagate to the caller.
 */
package app.workouts.repository

import app.storage.KVStorage
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo
import java.io.IOException

internal class ReadWorkoutInfo(
    private val storage: KVStorage,
    private val key: String
) : Function0<WorkoutInfo?> {

    override fun invoke(): WorkoutInfo? = try {
        val sharedPrefsStorage = storage.sharedPrefs
        val json = sharedPrefsStorage.getString(key, "")
        if (json != null) {
            val adapter = storage.moshi.adapter(WorkoutInfo::class.java)
            adapter.fromJson(json)
        } else {
            null
        }
    } catch (e: IOException) {
        null
    }
}
