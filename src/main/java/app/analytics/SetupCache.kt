/*
 * Stores the raw setup string in an unencrypted key-value store and notifies a single listener on
 * each write.
 */
package app.analytics

import android.content.Context
import app.storage.KVStorage

class SetupCache(private val context: Context) {
    private val preferences = KVStorage(
        name = "Oracle",
        context = context,
        encrypted = false,
        moshi = app.json.moshi,
    )

    var onChange: (String) -> Unit = {}

    val setup: String?
        get() = preferences.getValue(SETUP_KEY)

    fun setSetup(rawValue: String) {
        // The listener runs before the value is stored, so reading setup inside it still yields
        // the previous value.
        onChange(rawValue)
        preferences.putValue(SETUP_KEY, rawValue)
    }

    companion object {
        private val SETUP_KEY = KVStorage.Key<String>("Setup")
    }
}
