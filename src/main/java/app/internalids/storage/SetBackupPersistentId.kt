/*
 * Writes the id supplied at construction into the backup ids store through updateDataStore, so
 * every call writes that same value.
 */
package app.internalids.storage

import com.dormevan.concierge.domain.entities.Id
import app.extensions.updateDataStore

class SetBackupPersistentId(
    private val storage: DSInternalIdBackupPersistentStorage,
    private val id: Id.Predefined.Internal.BackupPersistentId
) {
    suspend operator fun invoke() {
        storage.dataStore.updateDataStore {
            setBackupPersistentId(id.value)
        }
    }
}
