package app.db.dao

import com.dormevan.thirtydayfitness.db.entity.NotificationEntity

/**
 * DAO for notification entities
 */
interface NotificationDao : BaseDao<NotificationEntity>
