package app.di

import app.data.exercise.FitnessPlanUseCase
import app.fitness.plan.adapter.FitnessPlanWeekViewModel
import app.workout.WorkoutUseCase

/**
 * Definition of the [FitnessPlanWeekViewModel] object.
 *  inject the [FitnessPlanUseCase] and [WorkoutUseCase]
 */
val AgendaDefinition: Factory<FitnessPlanWeekViewModel> = { (weekIndex: Int) ->

    FitnessPlanWeekViewModel(
        weekIndex = weekIndex,
        fitnessPlanUseCase = instance(),
        workoutUseCase = instance(),
        monopoly = instance(),
        userUseCase = instance(),
        metrics = instance(),
    )
}
