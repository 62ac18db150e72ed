package app.db.dao

import app.workout.entity.DietEntity

/**
 * Binds the shared insert, update and delete to DietEntity rows.
 */
interface DietDao : BaseDao<DietEntity>
