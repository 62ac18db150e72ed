package app.db.dao

import app.workout.entity.CircuitEntity
import app.workout.entity.GoalEntity
import app.workout.entity.WorkoutCircuitCrossRef
import app.workout.entity.WorkoutEntity
import app.workout.entity.WorkoutFavoritesEntity
import app.workout.entity.WorkoutGoalCrossRef
import app.workout.entity.WorkoutType
import kotlinx.coroutines.flow.Flow

/**
 * Workouts, their goal and circuit joins and the favourite marks; besides the shared insert,
 * update and delete of WorkoutEntity rows.
 */
interface WorkoutDao : BaseDao<WorkoutEntity> {
    suspend fun insertWorkouts(vararg workouts: WorkoutEntity)

    suspend fun insertWorkoutGoals(vararg goals: WorkoutGoalCrossRef)

    suspend fun insertWorkoutCircuits(vararg circuits: WorkoutCircuitCrossRef)

    /** Null when no workout has this id. */
    suspend fun findWorkoutById(id: String): WorkoutEntity?

    suspend fun workoutsByType(type: WorkoutType): List<WorkoutEntity>

    suspend fun goalsForWorkout(workoutId: String): List<GoalEntity>

    /** The circuits in the order their joins were inserted, which is the seed json's order. */
    suspend fun circuitsForWorkout(workoutId: String): List<CircuitEntity>

    suspend fun workoutCircuitJoin(workoutId: String, circuitId: String): WorkoutCircuitCrossRef

    /**
     * Workouts of [type] and [isSample] whose name contains [searchTerm] (any name when null),
     * whose focus label is in [focuses], whose duration in seconds is at most [maxDuration] and
     * whose fitness level id is in [levels].
     */
    suspend fun filterWorkouts(
        type: WorkoutType,
        isSample: Boolean,
        searchTerm: String?,
        focuses: List<String>,
        maxDuration: Int,
        levels: List<String>,
    ): List<WorkoutEntity>

    suspend fun addToFavorites(favorite: WorkoutFavoritesEntity)

    suspend fun deleteFromFavorites(favorite: WorkoutFavoritesEntity)

    /** The favourite workouts of [type] and [isSample], sorted by name; emits again on changes. */
    fun observeFavoriteWorkouts(type: WorkoutType, isSample: Boolean): Flow<List<WorkoutEntity>>
}
