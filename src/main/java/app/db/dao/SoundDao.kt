package app.db.dao

import app.workout.entity.SoundEntity

/**
 * Binds the shared insert, update and delete to SoundEntity rows.
 */
interface SoundDao : BaseDao<SoundEntity>
