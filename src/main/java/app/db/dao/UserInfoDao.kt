package app.db.dao

import app.workout.entity.UserInfoEntity
import kotlinx.coroutines.flow.Flow

interface UserInfoDao : BaseDao<UserInfoEntity> {
    /**
     * Adds state transitions and live observation over UserInfoEntity.
     */
    suspend fun start()

    suspend fun finish()

    /**
     * Returns null when there is no stored state.
     */
    suspend fun current(): UserInfoEntity?

    suspend fun setProgress(progress: Int)

    suspend fun setPaused(paused: Boolean)

    /**
     * Emits null while no state exists, so collectors must handle it.
     */
    fun observe(): Flow<UserInfoEntity?>
}
