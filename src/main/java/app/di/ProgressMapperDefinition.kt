package app.di

import app.workout.WorkoutLibraryUseCase

/**
 * Definition of the [WorkoutLibraryUseCase] object.
 *  inject the WorkoutUseCase and UserInfoRepository instance
 */
val ProgressMapperDefinition: Factory<WorkoutLibraryUseCase> = {

    WorkoutLibraryUseCase(
            workoutUseCase = instance(),
            userInfoRepository = instance(),
    )
}
