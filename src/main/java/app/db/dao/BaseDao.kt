package app.db.dao

/**
 * Base DAO interface shared by all entity DAOs
 */
interface BaseDao<T : Any> {
    /**
     * Every DAO below exposes these three suspend writes; any extra queries are declared per
     * interface.
     */
    suspend fun insert(entity: T)

    suspend fun update(entity: T)

    suspend fun delete(entity: T)
}
