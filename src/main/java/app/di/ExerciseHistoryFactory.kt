/*
 * Builds the app.liveview.viewmodel LiveViewViewModel, not the app.liveview class of the same
 * name, with one argument resolved from the scope.
 */
package app.di

import app.liveview.viewmodel.LiveViewViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ExerciseHistoryFactory : (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return LiveViewViewModel(scope.get())
    }
}
