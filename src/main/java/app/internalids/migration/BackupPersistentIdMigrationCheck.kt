package app.internalids.migration

import app.aaid.BackupIdsStorage

internal class BackupPersistentIdMigrationCheck {
    operator fun invoke(
        datastore: BackupIdsStorage,
    ): Boolean {
        // When migration completes, we set the migration version to 1.
        // We first need to check if the migration has already happened.
        return !datastore.hasMigrationVersion() || datastore.migrationVersion < 1
    }
}
