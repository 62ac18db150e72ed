package app.db.dao

import app.workout.entity.FocusImageEntity

/**
 * Binds the shared writes to FocusImageEntity; the body is empty.
 */
interface FocusImageDao : BaseDao<FocusImageEntity> {

}
