package app.legal.domain

import java.time.LocalDateTime

/**
 * The read is not nullable, so an implementation must supply a time even before any save.
 */
interface SyncTimeStore {

    suspend fun getLastSyncTime(): LocalDateTime

    suspend fun saveLastSyncTime(dateTime: LocalDateTime)
}
