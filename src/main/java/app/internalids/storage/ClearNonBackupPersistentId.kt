package app.internalids.storage

import app.aaid.NonBackupIdsStorage
import common.datastore.utils.edit
import common.datastore.utils.readData

class ClearNonBackupPersistentId(private val storage: DSInternalIdNonBackupPersistentStorage) {
    suspend operator fun invoke() {
        val ids = storage.dataStore.readData(NonBackupIdsStorage.getDefaultInstance())

        // Same emptiness rule as the backup variant: absent or empty means nothing to clear.
        val alreadyStoredId = ids.hasNonBackupPersistentId() &&
            (ids.nonBackupPersistentId.length) > 0

        if (alreadyStoredId) {
            // Skipped when already empty, avoiding a needless DataStore write.
            storage.dataStore.edit { it.setNonBackupPersistentId("") }
        }
    }
}
