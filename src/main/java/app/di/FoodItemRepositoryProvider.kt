/*
 * Exposes the MealPlansRepository resolved from the scope as a FoodItemRepository. The cast
 * succeeds only if that instance implements FoodItemRepository; otherwise resolution throws
 * ClassCastException.
 */
package app.di

import com.dormevan.thirtydayfitness.logic.mealplans.repositories.FoodItemRepository
import app.mealplan.storage.MealPlansRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FoodItemRepositoryProvider: (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): FoodItemRepository {
        return scope.get<MealPlansRepository>() as FoodItemRepository
    }
}
