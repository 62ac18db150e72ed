package app.network.interceptor

import com.app.concierge.ActivityLog
import com.app.core.result.getOrNull
import com.dormevan.concierge.domain.entities.Id
import com.dormevan.pico.domain.entities.additionalInfo.pico.PicoAdditionalInfo

class UserIdsInfoProvider(
    private val repository: ActivityLog
) {

    suspend operator fun invoke(): PicoAdditionalInfo.UserIds {
        // The non-null assertion throws if the backup id lookup fails or finds nothing.
        val backupId = repository.findById(Id.Predefined.Internal.BackupPersistentId::class).getOrNull()!!
        val persistentIds = repository.persistentIds()
        // The backup id is added to the persistent set; associateBy keeps the last id for a
        // repeated name.
        val allIds = (persistentIds + setOf(backupId))
        return PicoAdditionalInfo.UserIds(
            backupId.value,
            allIds.associateBy(keySelector = Id::name, valueTransform = Id::value)
        )
    }
}
