package app.db.dao

import app.workout.entity.PlanScheduledPastWorkoutEntity

/**
 * Binds the shared writes to PlanScheduledPastWorkoutEntity; declares no queries of its own.
 */
interface PlanScheduledPastWorkoutDao : BaseDao<PlanScheduledPastWorkoutEntity>
