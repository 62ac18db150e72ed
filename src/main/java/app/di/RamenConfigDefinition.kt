package app.di

import app.aaid.RamenConfig
import app.brimedex.GimmeFiveConfiguration
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Uses Koin's Android context, so androidContext must be set when Koin starts.
 */
object RamenConfigDefinition : (Scope, DefinitionParameters) -> RamenConfig {

   override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): RamenConfig {
       // The app's Ramen configuration; its review prompt starts activities from this context.
       return GimmeFiveConfiguration(scope.androidContext())
   }
}
