/*
 * Supplies Legal to Koin by calling createRamenLegal with the Android context and a second
 * argument that scope.get resolves by its expected type.
 */
package app.legal.oracle

import app.legal.repository.Legal
import app.legal2.createRamenLegal
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LegalOracleFactory : (Scope, DefinitionParameters) -> Legal {
    override operator fun invoke(scope: Scope, params: DefinitionParameters): Legal {
        return createRamenLegal(scope.androidContext(), scope.get())
    }
}
