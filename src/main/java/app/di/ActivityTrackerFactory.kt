/*
 * Koin definition that builds a LegalTosImpl, taking its tos argument from whatever the scope
 * resolves for that type.
 */
package app.di

import com.studio.fitness.legal.impl.LegalTosImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ActivityTrackerFactory : (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return LegalTosImpl(tos = scope.get())
    }
}
