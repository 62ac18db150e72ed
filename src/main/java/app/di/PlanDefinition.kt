/*
 * Koin definition for ExercisesViewModel, with two dependencies resolved from the scope and a
 * third argument taken from the first parameter the caller passes.
 */
package app.di

import app.exercises.actions.ExercisesViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PlanDefinition : (Scope, DefinitionParameters) -> ExercisesViewModel {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ExercisesViewModel {
        return ExercisesViewModel(scope.get(), scope.get(), parametersHolder.component1())
    }
}
