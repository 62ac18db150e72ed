/*
 * Koin definition that builds a LegalSyncImpl, filling its single constructor argument from the
 * scope by type inference.
 */
package app.di

import com.studio.fitness.legal.impl.LegalSyncImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ArticleLibraryFactory : (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return LegalSyncImpl(scope.get())
    }
}
