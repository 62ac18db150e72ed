/*
 * Builds a MealPlansAdViewModel for Koin.
 */
package app.di

import app.core.AnalyticsTracker
import app.mealplans.ad.MealPlansAdViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ExerciseListFactory : (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        // The explicit type pins the AnalyticsTracker binding, while the other argument is
        // resolved from the scope by inference.
        val analytics = scope.get<AnalyticsTracker>()
        return MealPlansAdViewModel(scope.get(), analytics)
    }
}
