package app.di

import com.studio.fitness.ui.mealplans.onboarding.avoidfood.MealPlanAvoidFoodViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds a MealPlanAvoidFoodViewModel; both arguments are resolved by their constructor parameter
 * types.
 */
object ExerciseCatalogFactory: (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return MealPlanAvoidFoodViewModel(scope.get(), scope.get())
    }
}
