package app.db.dao

import app.workout.entity.FoodItemEntity

/**
 * Binds the shared writes to FoodItemEntity rows; declares no queries of its own.
 */
interface FoodItemDao : BaseDao<FoodItemEntity>
