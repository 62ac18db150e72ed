/*
 * Koin definition that builds a WorkoutHistoryUseCase, taking its workoutRepository argument from
 * the scope by inferred type.
 */
package app.di

import app.workout.WorkoutHistoryUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProgressRepositoryFactory : (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return WorkoutHistoryUseCase(workoutRepository = scope.get())
    }
}
