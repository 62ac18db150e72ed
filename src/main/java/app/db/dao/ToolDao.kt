package app.db.dao

import app.workout.entity.ToolEntity

/**
 * Binds the shared writes to ToolEntity rows and adds a bulk insert.
 */
interface ToolDao : BaseDao<ToolEntity> {
    /**
     * Takes any number of tools, passed to the implementation as one array.
     */
    suspend fun insertTools(vararg tools: ToolEntity)
}
