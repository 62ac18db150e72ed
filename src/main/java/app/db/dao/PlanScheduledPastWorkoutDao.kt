package app.db.dao

import app.workout.entity.PlanScheduledPastWorkoutEntity
import kotlinx.coroutines.flow.Flow

/**
 * Rows of the fitness plan's past weeks, one per scheduled workout, keyed by the scheduled
 * workout's id.
 */
interface PlanScheduledPastWorkoutDao : BaseDao<PlanScheduledPastWorkoutEntity> {
    /**
     * Inserts or replaces all given rows in one transaction.
     */
    suspend fun updateAll(vararg entities: PlanScheduledPastWorkoutEntity)

    /**
     * Returns null when no past workout has this id.
     */
    suspend fun byId(id: String): PlanScheduledPastWorkoutEntity?

    /**
     * Emits the highest stored week number, or null while the table is empty.
     */
    fun getLatestWeekNumber(): Flow<Int?>

    /**
     * Emits every past workout row, by week number and then day, and again whenever the table
     * changes.
     */
    fun getAllPastWorkouts(): Flow<List<PlanScheduledPastWorkoutEntity>>
}
