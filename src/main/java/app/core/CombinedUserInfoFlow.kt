/*
 * Builds a flow of analytics property maps by combining the updaters flows and merging their
 * latest values into one string-keyed map. The array positions are fixed: index 0 is an optional
 * user info record, 1 to 5 are counts and flags, and 6 to 8 are the height unit, weight unit and
 * onboarding status. User-specific properties are left out while no user info exists.
 */
package app.core

import app.di.yearsSince
import app.onboarding.OnboardingStatus
import app.units.model.HeightUnit
import app.units.model.WeightUnit
import app.util.DateUtils
import app.workout.entity.UserInfoEntity
import kotlin.math.abs
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform

internal class CombinedUserInfoFlow(
    private val updaters: Array<Flow<*>>,
    private val userInfoCollector: DashboardStateCombiner,
): Flow<Map<String, Any>> {

    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<Map<String, Any>>) {
        // combineTransform waits until every flow has emitted once, then reruns this block with
        // the latest values on any change; the casts fail if the updaters order differs.
        combineTransform<Any?, Map<String, Any>>(*updaters) { array ->
            val userInfo = array[0] as UserInfoEntity?
            val heightUnit = array[6] as HeightUnit
            val weightUnit = array[7] as WeightUnit
            val onboardingState = array[8] as OnboardingStatus
            // Indexes 1 to 5 are asserted non-null, so a null from any of those flows throws.
            val generalProperties = mapOf<String, Any>(
                "calories_burned" to array[1]!!,
                "challenge_completed_count" to array[2]!!,
                "challenge_workout_completed_count" to array[3]!!,
                "library_workout_completed_count" to array[4]!!,
                "is_premium_user" to array[5]!!,
                "height_unit" to heightUnit.id,
                "weight_unit" to weightUnit.id,
                "onboarding_state" to onboardingState.id,
            )
            val userProperties: Map<String, Any> = if (userInfo != null) {
                // Weight changes below 0.1 count as keeping the current weight
                val weightDifference = userInfo.targetWeight - userInfo.weight
                val fitnessGoal = when {
                    // For example, weight 70.0 with target 70.05 gives 0.05, which is neutral;
                    // target 72 gives 2.0, which is gain_weight.
                    abs(weightDifference) < 0.1 -> "neutral"
                    weightDifference > 0 -> "gain_weight"
                    else -> "lose_weight"
                }
                mutableMapOf<String, Any>(
                    "age" to yearsSince(userInfo.birthDate),
                    "birth_date" to DateUtils.toTimestamp(userInfo.birthDate),
                    "gender" to userInfo.gender.value,
                    "fitness_goal" to fitnessGoal,
                    "paywall_hit" to if (userInfo.hasHitPaywall) 1 else 0,
                    "review_prompt_displayed_count" to userInfo.reviewPromptDisplayedCount,
                    "seconds_in_live_workout" to userInfo.secondsInLiveWorkout,
                    "sent_to_google_play_count" to userInfo.sentToGooglePlayCount,
                    "user_fitness_level" to userInfo.fitnessLevel.id,
                    "weight_kg" to userInfo.weight,
                    "height_cm" to userInfo.height,
                ).apply {
                    // Email is added only when present, so the key is missing rather than null.
                    userInfo.email?.let { put("email", it) }
                }
            } else {
                emptyMap()
            }
            emit(generalProperties + userProperties)
        }.collect(collector)
    }
}
