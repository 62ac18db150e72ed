package app.core

import app.pico.AnalyticsClient
import tracking.trackEvent

/**
 * Every call sends the same event with a trigger fixed to "meals".
 */
class OnboardingMealPlanTracker(private val analytics:AnalyticsClient) : MealPlanTracker {

    override fun trackMealPlanStarted() {
        analytics.trackEvent(
                "onboarding_meal_plan_started",
                mapOf(
                        "onboarding_meal_plan_trigger" to "meals"
                )
        )
    }

}
