/*
 * Stores the id given at construction into the non-backup datastore, replacing any earlier value.
 */
package app.internalids.storage

import app.extensions.updateDataStore
import com.dormevan.concierge.domain.entities.Id

internal class NonBackupPersistentIdWriter(
    private val storage: DSInternalIdNonBackupPersistentStorage,
    private val nonBackupPersistentId: Id.Predefined.Internal.NonBackupPersistentId,
) {
    suspend operator fun invoke() {
        storage.dataStore.updateDataStore {
            // The labelled this reads the writer's field, not the update block's receiver.
            setNonBackupPersistentId(this@NonBackupPersistentIdWriter.nonBackupPersistentId.value)
        }
    }
}
