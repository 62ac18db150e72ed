package app.internalids.storage

import app.aaid.BackupIdsStorage
import common.datastore.utils.edit
import common.datastore.utils.readData

class ClearBackupPersistentId(private val storage: DSInternalIdBackupPersistentStorage) {
    suspend operator fun invoke() {
        // The default instance is what readData falls back to, so a missing file reads as no id.
        val ids = storage.dataStore.readData(BackupIdsStorage.getDefaultInstance())

        // An empty string counts as cleared, so the write is skipped when nothing is stored.
        val alreadyStoredId = ids.hasBackupPersistentId() &&
            (ids.getBackupPersistentId().length) > 0

        if (alreadyStoredId) {
            // Clearing writes an empty string, matching the emptiness check used by the readers.
            storage.dataStore.edit { it.setBackupPersistentId("") }
        }
    }
}
