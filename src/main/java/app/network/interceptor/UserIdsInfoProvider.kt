/*
 * Collects the user's persistent ids plus the backup persistent id into request metadata.
 */
package app.network.interceptor

import app.log.ActivityLog
import app.extensions.valueOrNull
import com.dormevan.concierge.domain.entities.Id
import com.dormevan.pico.domain.entities.additionalInfo.pico.PicoAdditionalInfo

class UserIdsInfoProvider(
    private val repository: ActivityLog
) {

    suspend operator fun invoke(): PicoAdditionalInfo.UserIds {
        val backupId = repository.getInternalId(Id.Predefined.Internal.BackupPersistentId::class).valueOrNull()!!
        val persistentIds = repository.persistentIds()
        // associateBy keys the map by name, so when two ids share a name the later one wins, and
        // the backup id is added last.
        val allIds = (persistentIds + setOf(backupId))
        return PicoAdditionalInfo.UserIds(
            backupId.value,
            allIds.associateBy(keySelector = Id::name, valueTransform = Id::value)
        )
    }
}
