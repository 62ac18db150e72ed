package app.di

import app.challenges.ui.ChallengesViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * ChallengesViewModel factory; first argument the app context, the remaining two resolved from the
 * scope by type.
 */
object SettingsDefinition : (Scope, DefinitionParameters) -> ChallengesViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ChallengesViewModel = ChallengesViewModel(
        scope.androidContext(),
        scope.get(),
        scope.get()
    )
}
