/*
 * Reads the non-backup persistent id once from the datastore and wraps it as a domain id, or
 * returns null.
 */
package app.internalids.storage

import app.extensions.emitSingle
import app.base.marker.ContentOrigin
import com.dormevan.concierge.domain.entities.Id
import app.aaid.NonBackupIdsStorage

internal class NonBackupPersistentIdReader(
    private val storage: DSInternalIdNonBackupPersistentStorage,
) {
    suspend operator fun invoke(): Id.Predefined.Internal.NonBackupPersistentId? {
        // Takes one snapshot of the stored data, passing the default instance as the fallback.
        val json =
            storage.dataStore.emitSingle(NonBackupIdsStorage.getDefaultInstance())
        // An unset id and an empty id both give null.
        return if (json.hasNonBackupPersistentId() && json.nonBackupPersistentId.isNotEmpty()) {
            Id.Predefined.Internal.NonBackupPersistentId(
                json.nonBackupPersistentId,
                ContentOrigin.READ_FROM_FILE,
            )
        } else {
            null
        }
    }
}
