package app.db.dao

import app.workout.entity.UnitEntity

/**
 * Binds the shared insert, update and delete to UnitEntity rows, plus the bulk insert.
 */
interface UnitDao : BaseDao<UnitEntity> {
    /**
     * Takes any number of units, passed to the implementation as one array.
     */
    suspend fun insertUnits(vararg units: UnitEntity)
}
