package app.legal.domain

import java.time.LocalDateTime

/**
 * The read is null until a time has been saved.
 */
interface SyncTimeStore {

    suspend fun getLastSyncTime(): LocalDateTime?

    suspend fun saveLastSyncTime(dateTime: LocalDateTime)
}
