/*
 * Koin definition for the KVStorage named user_data, built with two dependencies resolved from the
 * scope and both boolean options false.
 */
package app.di

import app.storage.KVStorage
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UserDataDefinition : (Scope, DefinitionParameters) -> KVStorage {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): KVStorage {
        return KVStorage("user_data", scope.get(), false, false, scope.get())
    }
}
