package app.db.dao

import app.workout.entity.DayMealPlanEntity

/**
 * Binds the shared writes to DayMealPlanEntity rows; declares no queries.
 */
interface DayMealPlanDao : BaseDao<DayMealPlanEntity>
