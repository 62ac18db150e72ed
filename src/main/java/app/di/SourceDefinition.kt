/*
 * Koin definition for SupportViewModel. One dependency is passed as it is resolved, and a second
 * resolved dependency is wrapped in a SupportDependency before being passed.
 */
package app.di

import app.settings.support.SupportDependency
import app.settings.support.SupportViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SourceDefinition : (Scope, DefinitionParameters) -> SupportViewModel {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): SupportViewModel {

        return SupportViewModel(
                scope.get(),
                SupportDependency(scope.get())
        )
    }
}
