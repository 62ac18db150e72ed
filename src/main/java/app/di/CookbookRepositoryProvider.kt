/*
 * Exposes the scope's MealPlansRepository under the CookbookRepository type. If that instance does
 * not implement CookbookRepository, the cast throws ClassCastException at resolution.
 */
package app.di

import app.mealplans.cookbook.CookbookRepository
import app.mealplan.storage.MealPlansRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CookbookRepositoryProvider : (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): CookbookRepository {
        return scope.get<MealPlansRepository>() as CookbookRepository
    }
}
