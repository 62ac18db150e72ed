/*
 * Adapts callbacks to a DataStore migration that reads SharedPreferences. The check never touches
 * the preferences, so they are produced lazily on first use, inside migrate. A provider that
 * throws therefore fails there rather than at construction. Migrate wraps the preferences without
 * a key set, and cleanup does nothing.
 */
package app.storage.migration.prefs

import android.content.SharedPreferences
import androidx.datastore.core.DataMigration

class SharedPrefsMigration<T: Any>(
    produceSharedPreferences: () -> SharedPreferences,
    private val shouldRunMigration: suspend (currentValue: T) -> Boolean,
    private val migrate: suspend (prefs: MigrationPrefs, currentValue: T) -> T,
) : DataMigration<T> {
    private val prefs: SharedPreferences by lazy(produceSharedPreferences)

    override suspend fun shouldMigrate(currentValue: T): Boolean = shouldRunMigration.invoke(currentValue)

    override suspend fun migrate(currentValue: T): T = migrate.invoke(MigrationPrefs(prefs), currentValue)

    override suspend fun cleanUp() {
    }
}
