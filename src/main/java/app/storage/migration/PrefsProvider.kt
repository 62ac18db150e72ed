package app.storage.migration

import android.content.Context
import android.content.SharedPreferences

/**
 * Opens preferences lazily on each call, in private mode (0) when unencrypted.
 */
class PrefsProvider(private val context: Context, private val name: String, private val encrypted: Boolean) : () -> SharedPreferences {
    override operator fun invoke(): SharedPreferences {
        // The encrypted path never returns preferences.
        if (encrypted) {
            // The master key is built without a key scheme, so the encrypted variant always fails here.
            context.applicationContext
            throw IllegalArgumentException("build() called before setKeyGenParameterSpec or setKeyScheme.")
        }
        return context.getSharedPreferences(name, 0)
    }
}
