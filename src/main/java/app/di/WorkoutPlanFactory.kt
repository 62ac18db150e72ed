/*
 * Koin definition that builds a ReplaceExerciseUseCase. Its workout use case, workout repository,
 * user info repository and metrics are all resolved from the scope by type.
 */
package app.di

import app.exercises.replace.ReplaceExerciseUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object WorkoutPlanFactory : (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return ReplaceExerciseUseCase(
          workoutUseCase = scope.get(),
          workoutRepository = scope.get(),
          userInfoRepository = scope.get(),
          metrics = scope.get()
        )
    }
}
