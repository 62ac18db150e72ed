/*
 * Wraps a single mutable id that marks a favorite workout.
 */
package app.workout.entity

data class WorkoutFavoritesEntity(
    @JvmField var id: String = ""
)
