package app.db.dao

import app.workout.entity.WorkoutEntity

/**
 * Binds the shared insert, update and delete to WorkoutEntity rows.
 */
interface WorkoutDao : BaseDao<WorkoutEntity>
