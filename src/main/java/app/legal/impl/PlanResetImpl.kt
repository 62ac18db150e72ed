/*
 * Implements PlanReset by saving the current local time as the last sync time, which
 * ShouldNotifyLegalUpdatesUseCaseImpl reads to skip its privacy policy check briefly.
 */
package app.legal.impl

import app.legal.domain.PlanReset
import app.legal.domain.SyncTimeStore
import java.time.LocalDateTime

class PlanResetImpl(private val repository: SyncTimeStore) : PlanReset {

    override suspend fun clearCache() {
        val current = LocalDateTime.now()
        repository.saveLastSyncTime(current)
    }
}
