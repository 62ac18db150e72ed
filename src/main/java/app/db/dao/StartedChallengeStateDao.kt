package app.db.dao

import app.workout.entity.StartedChallengeStateEntity
import kotlinx.coroutines.flow.Flow

/**
 * The progress rows of started challenges; insert replaces the row of the same challenge.
 */
interface StartedChallengeStateDao : BaseDao<StartedChallengeStateEntity> {
    /** Null when the challenge was never started. */
    suspend fun getChallengeState(challengeId: String): StartedChallengeStateEntity?

    fun observeChallengeState(challengeId: String): Flow<StartedChallengeStateEntity?>

    /**
     * Unlike observeChallengeState, this emits a list covering all started challenges rather than
     * one nullable row.
     */
    fun observeStartedChallenges(): Flow<List<StartedChallengeStateEntity>>
}
