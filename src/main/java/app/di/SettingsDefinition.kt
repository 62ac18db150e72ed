package app.di

import app.challenges.ui.ChallengesViewModel
import i0.x.v.b.a1.m.j1.c
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * ChallengesViewModel factory; first argument from c.n(scope), the remaining two resolved from the
 * scope by type.
 */
object SettingsDefinition : (Scope, DefinitionParameters) -> ChallengesViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ChallengesViewModel = ChallengesViewModel(
        c.n(scope),
        scope.get(),
        scope.get()
    )
}
