/*
 * Keeps the last sync time in memory only, in a companion field shared by every instance, so it
 * starts as null after each process start.
 */
package app.legal.impl

import app.legal.domain.SyncTimeStore
import java.time.LocalDateTime

class SyncTimeStoreImpl : SyncTimeStore {

    private companion object {
        var storedSyncTime: LocalDateTime? = null
    }

    override suspend fun getLastSyncTime(): LocalDateTime? {
        return storedSyncTime
    }

    override suspend fun saveLastSyncTime(time: LocalDateTime) {
        storedSyncTime = time
    }
}
