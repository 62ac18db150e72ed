/*
 * Decides each premium feature by reading its matching boolean flag from the current TDFSettings
 * value the oracle supplies; the when is an exhaustive expression over the sealed PremiumFeature,
 * so any new subtype needs a branch here.
 */
package app.args

import app.analytics.Oracle
import com.dormevan.thirtydayfitness.config.TDFSettings

class FeatureGateImpl(private val oracle: Oracle) : FeatureGate {
    override fun isEnabled(feature: PremiumFeature): Boolean = when (feature) {
        PremiumFeature.MealPlans -> oracle.appSettings(TDFSettings::class).value.mealPlanEnabled
        PremiumFeature.FitnessPlans -> oracle.appSettings(TDFSettings::class).value.fitnessPlanEnabled
        PremiumFeature.InAppReview -> oracle.appSettings(TDFSettings::class).value.inAppReviewEnabled
    }
}
