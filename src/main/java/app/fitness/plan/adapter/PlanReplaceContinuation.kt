/*
 * Only reports a replace metric for the workout; it suspends until the user-info flow emits its
 * first value to read the fitness level.
 */
package app.fitness.plan.adapter

import app.feature.home.DayItem
import kotlinx.coroutines.flow.first

suspend fun FitnessPlanWeekViewModel.planReplace(workout: DayItem.WorkoutItem) {
    metrics.reportWorkoutToReplace(
        workoutId = workout.workout.id,
        fitnessLevel = userUseCase.observeUserInfo().first().fitnessLevel
    )
}
