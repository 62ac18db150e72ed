package app.di

import app.core.DashboardStateCombiner
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds DashboardStateCombiner from six scope-resolved dependencies, including the dispatcher
 * provider; any missing binding makes resolution fail at creation time.
 */
object PlanDefinition2 : (Scope, DefinitionParameters) -> DashboardStateCombiner {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DashboardStateCombiner = DashboardStateCombiner(
        coreRepository = scope.get(),
        getProductDetailsUseCase = scope.get(),
        getSubscriptionStatusUseCase = scope.get(),
        getProfileUseCase = scope.get(),
        isDevModeEnabledUseCase = scope.get(),
        dispatcherProvider = scope.get()
    )
}
