/*
 * Koin definition that builds a new FiltersStateHolder on each invocation from one dependency
 * resolved from the scope, and ignores the parameters.
 */
package app.di

import app.mealplans.cookbook.filters.FiltersStateHolder
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SessionDefinition : (Scope, DefinitionParameters) -> FiltersStateHolder {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): FiltersStateHolder {
        return FiltersStateHolder(scope.get())
    }

}
