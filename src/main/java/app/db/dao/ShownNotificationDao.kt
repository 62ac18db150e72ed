package app.db.dao

import app.workout.entity.ShownNotificationEntity

/**
 * Binds the shared writes to ShownNotificationEntity rows; adds no queries.
 */
interface ShownNotificationDao : BaseDao<ShownNotificationEntity>
