/*
 * Builds MealPlanPreferences on the KVStorage registered under the "user_data" name; unqualified
 * KVStorage bindings are not used, and creation fails without that named binding.
 */
package app.di

import app.mealplan.storage.MealPlanPreferences
import app.storage.KVStorage
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object UserDataDefinition2 : (Scope, DefinitionParameters) -> MealPlanPreferences {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MealPlanPreferences =
        MealPlanPreferences(storage = scope.get<KVStorage>(qualifier = named("user_data")))
}
