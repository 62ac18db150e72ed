/*
 * Builds a CookbookViewModel for Koin. The MealPlansRepository and one more scope dependency feed
 * a LoadCookbookUseCase created here, so each view model gets its own use case. The filter,
 * ingredient and metrics collaborators come straight from the scope.
 */
package app.di

import app.mealplan.storage.MealPlansRepository
import app.mealplans.cookbook.CookbookViewModel
import app.mealplans.cookbook.LoadCookbookUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CookbookRecipesFactory : (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        val repository = scope.get<MealPlansRepository>()
        return CookbookViewModel(
            loadCookbookUseCase = LoadCookbookUseCase(repository, scope.get()),
            filtersUseCase = scope.get(),
            ingredientsUseCase = scope.get(),
            metrics = scope.get()
        )
    }
}
