package app.db.dao

import app.workout.entity.ChallengeEntity

/**
 * Binds the shared insert, update and delete to ChallengeEntity rows.
 */
interface ChallengeDao : BaseDao<ChallengeEntity>
