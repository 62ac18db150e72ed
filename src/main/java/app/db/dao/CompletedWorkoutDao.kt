package app.db.dao

import androidx.paging.PagingSource
import app.workout.entity.CompletedWorkoutInfoEntity
import app.workout.entity.WorkoutSource2
import kotlinx.coroutines.flow.Flow

/**
 * Adds reads over CompletedWorkoutInfoEntity on top of the shared writes.
 */
interface CompletedWorkoutDao : BaseDao<CompletedWorkoutInfoEntity> {
    
    /**
     * Returns a PagingSource keyed by Int for use with the paging library.
     */
    fun pagingSource(): PagingSource<Int, CompletedWorkoutInfoEntity>

    /**
     * Returns at most limit rows for query; a larger limit returns more rows.
     */
    suspend fun loadRecipesPage(query: String, limit: Int): List<CompletedWorkoutInfoEntity>

    fun observeCount(): Flow<Int>

    /**
     * Emits a count, not rows, filtered by the given source.
     */
    fun observeRecipes(source: WorkoutSource2): Flow<Int>

    suspend fun loadRecipes(query: String): List<CompletedWorkoutInfoEntity>
}
