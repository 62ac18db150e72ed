package app.db.dao

import com.dormevan.thirtydayfitness.db.entity.NotificationEntity

/**
 * DAO for notification entities
 */
interface NotificationDao : BaseDao<NotificationEntity> {
    /**
     * Inserts or replaces all given notifications in one transaction.
     */
    suspend fun insert(vararg entities: NotificationEntity)

    suspend fun notifications(): List<NotificationEntity>
}
