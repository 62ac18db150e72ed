/*
 * Builds a DeepLinkDispatcher for Koin with a fixed list of two handlers, RedeemDeepLinkHandler
 * and WebJoinDeepLinkHandler. Only the web join handler takes a dependency, resolved from the
 * scope. The dispatcher receives no handlers beyond those listed here.
 */
package app.di

import app.deeplink.DeepLinkDispatcher
import app.deeplink.DeepLinkHandler
import app.deeplink.RedeemDeepLinkHandler
import app.deeplink.WebJoinDeepLinkHandler
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ExerciseSourcesFactory : (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return DeepLinkDispatcher(
                deepLinksUseCases = listOf<DeepLinkHandler>(
                        RedeemDeepLinkHandler(),
                        WebJoinDeepLinkHandler(
                                scope.get()
                        )
                )
        )
    }
}
