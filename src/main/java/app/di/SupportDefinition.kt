/*
 * Koin definition that returns the customerSupport service already held by the scope's Ramen
 * instead of creating a CustomerSupportService of its own.
 */
package app.di

import app.aaid.Ramen
import app.support.CustomerSupportService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SupportDefinition : (Scope, DefinitionParameters) -> CustomerSupportService {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): CustomerSupportService {
        return scope.get<Ramen>().customerSupport
    }
}
