/*
 * Builds a ReplaceExerciseBottomSheetViewModel for Koin, combining a use case from the scope with
 * options the caller supplies.
 */
package app.di

import com.dormevan.thirtydayfitness.ui.exercises.replace.ReplaceExerciseOptions
import app.exercises.replace.ReplaceExerciseBottomSheetViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ReplaceExerciseFactory : (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        // The caller must pass a ReplaceExerciseOptions as the first definition parameter when
        // requesting the view model.
        val (replaceExerciseOptions: ReplaceExerciseOptions) = params
        return ReplaceExerciseBottomSheetViewModel(
            useCase = scope.get(),
            replaceExerciseOptions = replaceExerciseOptions
        )
    }
}
