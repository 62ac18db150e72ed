package app.db.dao

import app.workout.entity.StartedChallengeStateEntity

/**
 * Binds the shared writes to StartedChallengeStateEntity rows; adds no queries.
 */
interface StartedChallengeStateDao : BaseDao<StartedChallengeStateEntity>
