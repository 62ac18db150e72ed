package app.db.dao

import app.workout.entity.ShownNotificationEntity

/**
 * Binds the shared writes to ShownNotificationEntity rows, keyed by identifier and show date.
 */
interface ShownNotificationDao : BaseDao<ShownNotificationEntity> {
    /**
     * Suspends, so it must be called from a coroutine or another suspend function.
     */
    suspend fun shownNotifications(): List<ShownNotificationEntity>
}
