/*
 * Koin definition that builds a UnitsStorage over the application context taken from the scope,
 * with no other dependencies.
 */
package app.di

import app.units.storage.UnitsStorage
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NotificationSchedulerFactory : (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return UnitsStorage(applicationContext = scope.androidContext())
    }
}
