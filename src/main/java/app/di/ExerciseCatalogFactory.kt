/*
 * Koin definition that builds a MealPlansAvoidFoodViewModel, resolving both constructor arguments
 * from the scope by their parameter types.
 */
package app.di

import mealplans.onboarding.avoidfood.MealPlansAvoidFoodViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ExerciseCatalogFactory: (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return MealPlansAvoidFoodViewModel(scope.get(), scope.get())
    }
}
