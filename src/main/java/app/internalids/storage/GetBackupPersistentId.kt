/*
 * Reads the backup ids store and returns its persistent id tagged with a READ_FROM_FILE origin, or
 * null when the field is unset or empty.
 */
package app.internalids.storage

import app.aaid.BackupIdsStorage
import app.base.marker.ContentOrigin
import com.dormevan.concierge.domain.entities.Id
import app.extensions.emitSingle

class GetBackupPersistentId(private val storage: DSInternalIdBackupPersistentStorage) {

    suspend operator fun invoke(): Id.Predefined.Internal.BackupPersistentId? {
        val ids: BackupIdsStorage = storage.dataStore.emitSingle(BackupIdsStorage.getDefaultInstance())

        var backupId: Id.Predefined.Internal.BackupPersistentId? = null
        // Both the presence flag and the length are checked, so an id that was cleared to an empty
        // string reads back as null.
        val alreadyStoredId = ids.hasBackupPersistentId() &&
            (ids.getBackupPersistentId().length) > 0

        if (alreadyStoredId) {
            val value = ids.getBackupPersistentId()
            backupId =
                Id.Predefined.Internal.BackupPersistentId(
                    value,
                    ContentOrigin.READ_FROM_FILE
                )
        }

        return backupId
    }
}
