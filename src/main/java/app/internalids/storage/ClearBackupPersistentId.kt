package app.internalids.storage

import app.aaid.BackupIdsStorage
import app.extensions.emitSingle
import app.extensions.updateDataStore

class ClearBackupPersistentId(private val storage: DSInternalIdBackupPersistentStorage) {
    suspend operator fun invoke() {
        // The default instance is what emitSingle falls back to, so a missing file reads as no id.
        val ids = storage.dataStore.emitSingle(BackupIdsStorage.getDefaultInstance())

        // An empty string counts as cleared, so the write is skipped when nothing is stored.
        val alreadyStoredId = ids.hasBackupPersistentId() &&
            (ids.getBackupPersistentId().length) > 0

        if (alreadyStoredId) {
            // Clearing writes an empty string, matching the emptiness check used by the readers.
            storage.dataStore.updateDataStore { setBackupPersistentId("") }
        }
    }
}
