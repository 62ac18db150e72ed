package app.db.dao

import app.workout.entity.IngredientEntity

/**
 * Binds the shared writes to IngredientEntity rows; adds no queries.
 */
interface IngredientDao : BaseDao<IngredientEntity>
