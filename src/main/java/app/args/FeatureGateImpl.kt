package app.args

import app.analytics.Oracle
import app.di.appSettingsFlow

class FeatureGateImpl(private val oracle: Oracle) : FeatureGate {
    /**
     * Reads the current settings value at call time, so the result follows later setting updates.
     */
    override fun isEnabled(feature: PremiumFeature): Boolean = when (feature) {
        PremiumFeature.MealPlans -> appSettingsFlow(oracle).value.mealPlanEnabled
        PremiumFeature.FitnessPlans -> appSettingsFlow(oracle).value.fitnessPlanEnabled
        PremiumFeature.InAppReview -> appSettingsFlow(oracle).value.inAppReviewEnabled
    }
}
