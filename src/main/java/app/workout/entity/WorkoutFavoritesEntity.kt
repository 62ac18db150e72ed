package app.workout.entity

/**
 * Holds only the id of a workout marked as favorite.
 */
data class WorkoutFavoritesEntity(
    var id: String = ""
)
