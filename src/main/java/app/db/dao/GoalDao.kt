package app.db.dao

import app.workout.entity.GoalEntity

/**
 * Binds the shared writes to GoalEntity rows; adds no further queries.
 */
interface GoalDao : BaseDao<GoalEntity>
