package app.internalids.storage

import app.storage.update
import com.dormevan.concierge.domain.entities.Id

internal class NonBackupPersistentIdWriter(
    private val storage: DSInternalIdNonBackupPersistentStorage,
    private val nonBackupPersistentId: Id.Predefined.Internal.NonBackupPersistentId,
) {
    suspend operator fun invoke() {
        storage.context.update {
            // Overwrites any id already stored; it is not checked or merged.
            setNonBackupPersistentId(nonBackupPersistentId.value)
        }
    }
}
