/*
 * Koin factory that creates a LoadReplaceRecipeDataUseCase, resolving its meal plans repository
 * from the scope by type; definition parameters are unused.
 */
package app.di

import app.mealplans.replace.LoadReplaceRecipeDataUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ExerciseDefinition2 : (Scope, DefinitionParameters) -> LoadReplaceRecipeDataUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LoadReplaceRecipeDataUseCase =
        LoadReplaceRecipeDataUseCase(mealPlansRepository = scope.get())
}
