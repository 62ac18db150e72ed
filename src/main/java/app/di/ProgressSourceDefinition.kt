package app.di

import app.workout.WorkoutChallengeUseCase
import app.workout.WorkoutPicker

/**
 * Definition of the [WorkoutChallengeUseCase] object.
 */
val ProgressSourceDefinition: Factory<WorkoutChallengeUseCase> = {

    WorkoutChallengeUseCase(
        challengeRepository = instance(),
        userInfoRepository = instance(),
        workoutRepository = instance(),
        workoutUseCase = instance(),
        strategy = WorkoutPicker,
    )
}
