/*
 * Koin definition that builds a MealPlansViewModel, resolving mealPlansSettingsManager and metrics
 * from the scope by their parameter types.
 */
package app.di

import app.mealplans.onboarding.MealPlansViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object WorkoutDetailsFactory : (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return MealPlansViewModel(mealPlansSettingsManager = scope.get(), metrics = scope.get())
    }
}
