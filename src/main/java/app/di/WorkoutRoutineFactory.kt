/*
 * Koin definition that builds a MealsSelectionViewModel, resolving both constructor arguments from
 * the scope by inferred type.
 */
package app.di

import app.mealplans.meals.MealsSelectionViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object WorkoutRoutineFactory: (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): MealsSelectionViewModel {
        return MealsSelectionViewModel(scope.get(), scope.get())
    }
}
