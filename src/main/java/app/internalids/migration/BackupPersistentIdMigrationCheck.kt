package app.internalids.migration

import com.dormevan.ramen.InternalBackupPersistentIds

internal class BackupPersistentIdMigrationCheck {
    operator fun invoke(
        datastore: InternalBackupPersistentIds,
    ): Boolean {
        // When migration completes, we set the migration version to 1.
        // We first need to check if the migration has already happened.
        return !datastore.hasMigrationVersion() || datastore.migrationVersion < 1
    }
}
