/*
 * Koin definition that builds a MealPlansRepository, resolving its one constructor dependency from
 * the scope by inferred type, with parameters unused.
 */
package app.di

import app.mealplan.storage.MealPlansRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DatabaseDefinition : (Scope, DefinitionParameters) -> MealPlansRepository {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): MealPlansRepository {
        return MealPlansRepository(scope.get())
    }

}
