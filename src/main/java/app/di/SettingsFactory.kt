/*
 * Koin definition that creates a new DismissEventViewModel with no constructor arguments, ignoring
 * the scope and parameters.
 */
package app.di

import app.mealplans.onboarding.DismissEventViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SettingsFactory : (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): DismissEventViewModel {
        return DismissEventViewModel()
    }
}
