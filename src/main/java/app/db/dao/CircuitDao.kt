package app.db.dao

import app.workout.entity.CircuitEntity

/**
 * Binds the shared writes to CircuitEntity rows; declares no queries.
 */
interface CircuitDao : BaseDao<CircuitEntity>
