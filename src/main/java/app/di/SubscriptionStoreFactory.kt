/*
 * Koin definition that builds a LegalPrivacyImpl, with its privacy argument resolved from the
 * scope by inferred type.
 */
package app.di

import com.studio.fitness.legal.impl.LegalPrivacyImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SubscriptionStoreFactory : (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return LegalPrivacyImpl(privacy = scope.get())
    }
}
