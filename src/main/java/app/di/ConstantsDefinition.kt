/*
 * Koin definition that hands out the Moshi held by KoinModules instead of building one, and
 * ignores the parameters.
 */
package app.di

import com.squareup.moshi.Moshi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ConstantsDefinition : (Scope, DefinitionParameters) -> Moshi {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): Moshi {
        return KoinModules.moshi
    }

}
