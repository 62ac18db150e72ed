/*
 * Clears the non-backup persistent id, writing an empty string only when a non-empty id is
 * currently stored.
 */
package app.internalids.storage

import app.aaid.NonBackupIdsStorage
import app.extensions.emitSingle
import app.extensions.updateDataStore

class ClearNonBackupPersistentId(private val storage: DSInternalIdNonBackupPersistentStorage) {
    suspend operator fun invoke() {
        val ids = storage.dataStore.emitSingle(NonBackupIdsStorage.getDefaultInstance())

        // An empty value counts as no id, which matches what the clear writes.
        val alreadyStoredId = ids.hasNonBackupPersistentId() &&
            (ids.nonBackupPersistentId.length) > 0

        if (alreadyStoredId) {
            storage.dataStore.updateDataStore { setNonBackupPersistentId("") }
        }
    }
}
