/*
 * Koin definition that builds a DietViewModel, resolving its settingsManager and metrics arguments
 * from the scope by parameter type.
 */
package app.di

import app.mealplans.diet.DietViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ExerciseProgressFactory : (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return DietViewModel(settingsManager = scope.get(), metrics = scope.get())
    }
}
