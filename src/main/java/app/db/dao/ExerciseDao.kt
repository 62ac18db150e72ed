package app.db.dao

import app.workout.entity.ExerciseEntity

/**
 * Binds the shared insert, update and delete to ExerciseEntity rows.
 */
interface ExerciseDao : BaseDao<ExerciseEntity>
