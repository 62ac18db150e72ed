/*
 * Koin definition for WorkoutFavoritesViewModel, using two dependencies resolved from the scope
 * plus the first parameter the caller supplies, read by position.
 */
package app.di

import app.workouts.favorites.args.WorkoutFavoritesViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object WorkoutDefinition : (Scope, DefinitionParameters) -> WorkoutFavoritesViewModel {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): WorkoutFavoritesViewModel =

        WorkoutFavoritesViewModel(scope.get(), scope.get(), parametersHolder.component1())
}
