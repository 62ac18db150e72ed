/*
 * Muscle rows: the shared BaseDao writes plus a suspending vararg insert.
 */
package app.db.dao

import app.workout.entity.MuscleEntity

interface MuscleDao : BaseDao<MuscleEntity> {
    suspend fun insertMuscles(vararg muscles: MuscleEntity)
}
