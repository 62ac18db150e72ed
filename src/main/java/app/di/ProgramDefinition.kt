/*
 * Koin definition for CookbookFiltersViewModel, combining three dependencies resolved from the
 * scope with a plan id supplied by the caller.
 */
package app.di

import app.mealplans.cookbook.filters.CookbookFiltersViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProgramDefinition : (Scope, DefinitionParameters) -> CookbookFiltersViewModel {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): CookbookFiltersViewModel {
        // The plan id must be the first parameter and a String, or this typed read fails.
        val planId  = parametersHolder.component1<String>()
        return CookbookFiltersViewModel(scope.get(), scope.get(), scope.get(),planId)
    }
}
