/*
 * Koin definition that builds a SetItemViewModel, with its workoutUseCase argument resolved from
 * the scope.
 */
package app.di

import app.liveview.item.set.SetItemViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object QuickAddFactory : (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return SetItemViewModel(workoutUseCase = scope.get())
    }
}
