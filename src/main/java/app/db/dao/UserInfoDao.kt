package app.db.dao

import app.workout.entity.UserInfoEntity
import kotlinx.coroutines.flow.Flow

/**
 * The single user row of user_info_table. The four counter/flag writes have no WHERE clause, so
 * they touch every row of the table.
 */
interface UserInfoDao : BaseDao<UserInfoEntity> {
    /**
     * Writes the same flag to every row, since the write has no WHERE clause.
     */
    suspend fun setHasHitPaywall(hasHitPaywall: Boolean)

    /**
     * Adds one to the stored count on each call; two calls add two.
     */
    suspend fun incrementReviewPromptDisplayedCount()

    /**
     * Adds one on each call, like the review-prompt counter.
     */
    suspend fun incrementSentToGooglePlayCount()

    /**
     * Adds [seconds] to the stored total; a negative value lowers it.
     */
    suspend fun addSecondsInLiveWorkout(seconds: Int)

    /**
     * Returns null when no user row is stored yet.
     */
    suspend fun get(): UserInfoEntity?

    /**
     * Re-emits on every change of the table. Before onboarding stores the row, the emitted value
     * is null at run time although the type says otherwise.
     */
    fun observe(): Flow<UserInfoEntity>
}
