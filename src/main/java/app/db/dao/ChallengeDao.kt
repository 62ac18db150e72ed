package app.db.dao

import app.workout.entity.ChallengeEntity
import app.workout.entity.Gender

/**
 * Challenges, besides the shared insert, update and delete of ChallengeEntity rows.
 */
interface ChallengeDao : BaseDao<ChallengeEntity> {
    suspend fun insertChallenges(vararg challenges: ChallengeEntity)

    /** Null when no challenge has this id. */
    suspend fun getChallenge(challengeId: String): ChallengeEntity?

    suspend fun getChallengesByGender(gender: Gender): List<ChallengeEntity>
}
