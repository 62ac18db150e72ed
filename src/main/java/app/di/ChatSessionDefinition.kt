package app.di

import app.ui.settings.subscriptioninfo.SubscriptionInfoViewModel
import i0.x.v.b.a1.m.j1.c
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin factory for SubscriptionInfoViewModel; the first argument comes from c.n(scope), the other
 * three are resolved from the scope by type.
 */
object ChatSessionDefinition : (Scope, DefinitionParameters) -> SubscriptionInfoViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SubscriptionInfoViewModel = SubscriptionInfoViewModel(
        c.n(scope),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
