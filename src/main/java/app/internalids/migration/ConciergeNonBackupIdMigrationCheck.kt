/*
 * Reports whether the non-backup id migration is still pending from the datastore's stored
 * migration version.
 */
package app.internalids.migration

import app.aaid.NonBackupIdsStorage
import java.io.File

internal class ConciergeNonBackupIdMigrationCheck {
    suspend operator fun invoke(
        file: File,
        datastore: NonBackupIdsStorage,
    ): Boolean {
        // True when no version is stored or it is below 1.
        return !datastore.hasMigrationVersion() || datastore.migrationVersion < 1
    }
}
