/*
 * Koin factory function that builds SubscriptionInfoViewModel from the Android context plus three
 * dependencies resolved from the scope by type; the definition parameters are ignored.
 */
package app.di

import app.ui.settings.subscriptioninfo.SubscriptionInfoViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChatSessionDefinition : (Scope, DefinitionParameters) -> SubscriptionInfoViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SubscriptionInfoViewModel = SubscriptionInfoViewModel(
        scope.androidContext(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
