package app.db.dao

import app.workout.entity.UnitEntity

/**
 * Binds the shared insert, update and delete to UnitEntity rows.
 */
interface UnitDao : BaseDao<UnitEntity>
