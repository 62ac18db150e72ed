/*
 * Koin definition that creates a new LegalImpl with no arguments, using neither the scope nor the
 * parameters.
 */
package app.di

import com.studio.fitness.legal.impl.LegalImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProgressTrackerFactory : (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return LegalImpl()
    }
}
