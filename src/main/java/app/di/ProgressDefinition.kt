/*
 * Koin factory that creates TrialInfoViewModel from two dependencies resolved from the scope by
 * type; definition parameters are unused.
 */
package app.di

import app.trial.info.TrialInfoViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProgressDefinition : (Scope, DefinitionParameters) -> TrialInfoViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TrialInfoViewModel = TrialInfoViewModel(
        scope.get(),
        scope.get()
    )
}
