/*
 * Koin definition that builds UnitPreferences over the UnitsStorage resolved from the scope. The
 * explicit type argument selects that binding, and the parameters are unused.
 */
package app.di

import app.data.user.UnitPreferences
import app.units.storage.UnitsStorage
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ReminderDefinition : (Scope, DefinitionParameters) -> UnitPreferences {

   override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): UnitPreferences {
       return UnitPreferences(scope.get<UnitsStorage>())
   }
}
