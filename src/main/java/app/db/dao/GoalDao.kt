package app.db.dao

import app.workout.entity.GoalEntity

/**
 * Binds the shared writes to GoalEntity rows and inserts the seed goals.
 */
interface GoalDao : BaseDao<GoalEntity> {
    suspend fun insertGoals(vararg goals: GoalEntity)
}
