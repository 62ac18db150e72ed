/*
 * Builds the SharedViewModel for Koin from the application context plus five collaborators
 * resolved from the scope by type: workout use case, settings, purchase manager, paywall use case
 * and metrics.
 */
package app.di

import app.main.navigation.SharedViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object WorkoutSessionFactory : (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return SharedViewModel(
            context = scope.androidContext(),
            workoutUseCase = scope.get(),
            settings = scope.get(),
            purchaseManager = scope.get(),
            paywallUseCase = scope.get(),
            metrics = scope.get()
        )
    }
}
