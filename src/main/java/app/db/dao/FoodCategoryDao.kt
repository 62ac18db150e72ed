package app.db.dao

import app.workout.entity.FoodCategoryEntity

/**
 * Binds the shared insert, update and delete to FoodCategoryEntity rows only.
 */
interface FoodCategoryDao : BaseDao<FoodCategoryEntity>
