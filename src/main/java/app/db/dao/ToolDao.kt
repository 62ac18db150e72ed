package app.db.dao

import app.workout.entity.ToolEntity

/**
 * Binds the shared writes to ToolEntity rows; adds no further queries.
 */
interface ToolDao : BaseDao<ToolEntity>
