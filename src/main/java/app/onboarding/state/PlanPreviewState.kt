/*
 * Bundles the onboarding info with the weights already formatted as text, the weight unit, the
 * goal trend, the weight difference and daily calories.
 */
package app.onboarding.state

import app.onboarding.OnboardingUserInfo
import app.onboarding.WeightGoal
import app.units.model.WeightUnit

data class PlanPreviewState(
    val userInfo: OnboardingUserInfo,
    val convertedWeight: String,
    val weightUnitMeasure: WeightUnit,
    val convertedTargetWeight: String,
    val weightTrend: WeightGoal,
    val weightDifference: Double,
    val dailyCalories: Double
)
