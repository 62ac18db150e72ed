/*
 * Koin definition that builds a FiltersIngredientsUseCase. Its single constructor dependency is
 * resolved from the scope by type, and the parameters are ignored.
 */
package app.di

import app.mealplans.cookbook.filters.FiltersIngredientsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ClientDefinition :(Scope, DefinitionParameters) -> FiltersIngredientsUseCase {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): FiltersIngredientsUseCase {
        return FiltersIngredientsUseCase(scope.get())
    }
}
