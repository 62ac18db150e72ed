package app.db.dao

import app.workout.entity.FocusImageEntity
import app.workout.entity.Gender
import app.workout.entity.WorkoutFocus

/**
 * Binds the shared writes to FocusImageEntity and adds a bulk insert and a lookup by focus and
 * gender.
 */
interface FocusImageDao : BaseDao<FocusImageEntity> {
    /**
     * Vararg overload beside the shared insert. Kotlin picks the non-vararg one for a single plain
     * argument.
     */
    suspend fun insert(vararg entities: FocusImageEntity)

    suspend fun imagesForFocusAndGender(focus: WorkoutFocus, gender: Gender): List<FocusImageEntity>
}
