package app.di

import app.core.AnalyticsHolder
import app.core.AnalyticsTracker
import app.core.OnboardingMealPlanTracker
import app.core.PicoOnboardingTracker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds AnalyticsTracker; three helpers are created fresh on every call, each wrapping a
 * scope-resolved dependency, so they are never shared between tracker instances.
 */
object WorkoutModuleDefinition : (Scope, DefinitionParameters) -> AnalyticsTracker {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AnalyticsTracker = AnalyticsTracker(
        interactionTracking = scope.get(),
        analyticsAdapter = scope.get(),
        goalTracker = scope.get(),
        onboardingMealPlanTracker = OnboardingMealPlanTracker(onboardingMealPlanAnalyticsAdapter = scope.get()),
        analyticsHolder = AnalyticsHolder(analytics = scope.get()),
        picoOnboardingTracker = PicoOnboardingTracker(analyticsAdapter = scope.get())
    )
}
