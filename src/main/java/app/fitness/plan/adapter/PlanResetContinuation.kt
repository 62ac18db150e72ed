/*
 * Resets the scheduled workout through the use case, tagging the reset as triggered from the plan
 * card.
 */
package app.fitness.plan.adapter

import app.data.exercise.FitnessPlanUseCase
import app.feature.home.DayItem

suspend fun FitnessPlanWeekViewModel.planReset(workout: DayItem.WorkoutItem) {
    fitnessPlanUseCase.resetWorkout(
        workout.scheduledWorkout,
        FitnessPlanUseCase.WorkoutResetTrigger.PLAN_CARD
    )
}
