package app.di

import app.workout.WorkoutPicker
import app.workout.WorkoutUseCase

/**
 * Definition of the [WorkoutUseCase] object.
 *  inject the WorkoutRepository and UserInfoRepository instance
 */
val ProgressDefinition2: Factory<WorkoutUseCase> = {

    WorkoutUseCase(
            workoutRepository = instance(),
            userInfoRepository = instance(),
            mediaRepository = instance(),
            strategy = WorkoutPicker
    )
}
