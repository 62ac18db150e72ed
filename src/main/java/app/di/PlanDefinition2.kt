package app.di

import app.core.DashboardStateCombiner
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds DashboardStateCombiner from six scope-resolved dependencies; any missing binding makes
 * resolution fail at creation time.
 */
object PlanDefinition2 : (Scope, DefinitionParameters) -> DashboardStateCombiner {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DashboardStateCombiner = DashboardStateCombiner(
        userInfoRepository = scope.get(),
        challengeRepository = scope.get(),
        workoutRepository = scope.get(),
        monopoly = scope.get(),
        preferencesManager = scope.get(),
        onboarding = scope.get()
    )
}
