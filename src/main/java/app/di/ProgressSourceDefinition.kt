package app.di

import app.workout.WorkoutChallengeUseCase
import app.workout.WorkoutPicker

/**
 * Definition of the [WorkoutChallengeUseCase] object.
 */
val ProgressSourceDefinition: Factory<WorkoutChallengeUseCase> = {

    WorkoutChallengeUseCase(
        challengeRepository = instance(),
        userRepository = instance(),
        workoutRepository = instance(),
        workoutUseCase = instance(),
        workoutPicker = WorkoutPicker,
    )
}
