package app.db.dao

import androidx.paging.DataSource
import app.workout.entity.CompletedWorkoutInfoEntity
import app.workout.entity.WorkoutSource2
import kotlinx.coroutines.flow.Flow

/**
 * Adds reads over CompletedWorkoutInfoEntity on top of the shared writes. A row is keyed by
 * workoutId and date together.
 */
interface CompletedWorkoutDao : BaseDao<CompletedWorkoutInfoEntity> {

    /**
     * Every completion, newest date first, as a paged list source for the workout history.
     */
    fun getCompletedWorkouts(): DataSource.Factory<Int, CompletedWorkoutInfoEntity>

    /**
     * Every completion of one challenge at one level, in a single list.
     */
    suspend fun getCompletedWorkoutInfo(challengeId: String, level: Int): List<CompletedWorkoutInfoEntity>

    /**
     * Emits the sum of the calories of all completions; 0 on an empty table.
     */
    fun observeTotalCalories(): Flow<Int>

    /**
     * Emits a count, not rows, filtered by the given source.
     */
    fun observeWorkoutCountBySource(source: WorkoutSource2): Flow<Int>

    /**
     * Every completion recorded for one workout id.
     */
    suspend fun all(workoutId: String): List<CompletedWorkoutInfoEntity>
}
