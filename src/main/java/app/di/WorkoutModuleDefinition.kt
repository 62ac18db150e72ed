/*
 * Koin factory for AnalyticsTracker: three constructor arguments come straight from the scope, and
 * the other three are metric trackers built here around scope-resolved dependencies.
 */
package app.di

import app.core.AnalyticsTracker
import app.core.OnboardingMealPlanTracker
import app.core.PaywallTrialMetricsTracker
import app.core.PicoOnboardingTracker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object WorkoutModuleDefinition : (Scope, DefinitionParameters) -> AnalyticsTracker {
    /**
     * The trackers are constructed inline, so every invocation makes new tracker instances instead
     * of reusing any from the scope.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AnalyticsTracker = AnalyticsTracker(
        ramen = scope.get(),
        userInfoRepository = scope.get(),
        fitnessPlanRepository = scope.get(),
        mealPlansMetrics = OnboardingMealPlanTracker(analytics = scope.get()),
        paywallTrialInfoMetrics = PaywallTrialMetricsTracker(analytics = scope.get()),
        pelraTorMetrics = PicoOnboardingTracker(pico = scope.get())
    )
}
