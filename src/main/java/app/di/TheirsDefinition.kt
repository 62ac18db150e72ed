package app.di

import android.app.Application
import app.aaid.RamenConfig
import app.aaid.RamenFactory
import app.log.ActivityLog
import app.pico.AnalyticsClient
import app.secret.Decryptor
import app.setup2.Bootstrap
import app.setup2.TheirsImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds the Bootstrap (Adjust, push tracker, install attribution) from the Ramen config, for the
 * Ramen to start; Pico is resolved only when Adjust reports to it.
 */
object TheirsDefinition : (Scope, DefinitionParameters) -> Bootstrap {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): Bootstrap {
        // RamenFactory gets Pico as a lambda, so building this Bootstrap does not build Pico.
        val factory = RamenFactory(
            scope.get<RamenConfig>(), scope.get<Decryptor>(), scope.get<ActivityLog>()
        ) { scope.get<AnalyticsClient>() }
        // Built for RamenDefinition before Ramen exists, so nothing here may resolve Ramen.
        return TheirsImpl(scope.get<Application>(), factory)
    }
}
