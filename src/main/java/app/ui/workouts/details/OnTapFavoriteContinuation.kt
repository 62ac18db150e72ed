/*
 * Adds the current workout to favorites when isFavorite is true, otherwise removes it, through the
 * workout repository.
 */
package app.ui.workouts.details

internal suspend fun WorkoutDetailsViewModel.onTapFavoriteContinuation(isFavorite: Boolean) {
    val workoutId = workoutInfo.workoutId
    if (isFavorite) {
        workoutUseCase.workoutRepository.addWorkoutToFavorites(workoutId)
    } else {
        workoutUseCase.workoutRepository.deleteWorkoutFromFavorites(workoutId)
    }
}
