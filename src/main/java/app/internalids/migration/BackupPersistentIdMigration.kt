package app.internalids.migration

import app.aaid.BackupIdsStorage
import app.extensions.applyUpdate
import app.storage.migration.prefs.MigrationPrefs

/**
 * Copies the backup persistent id from the shared preferences into the datastore
 * and marks the migration as done.
 */
internal class BackupPersistentIdMigration {
    operator fun invoke(
        prefs: MigrationPrefs,
        datastore: BackupIdsStorage,
    ): BackupIdsStorage {
        return datastore.applyUpdate {
            val value = prefs.prefs.getString("backup_persistent_id", null)
            // A missing preference leaves the datastore id as it was, but the migration is still
            // marked done.
            value?.let {
                setBackupPersistentId(it)
            }
            // Set even when nothing was copied, so the migration never runs twice.
            setMigrationVersion(1)
        }
    }
}
