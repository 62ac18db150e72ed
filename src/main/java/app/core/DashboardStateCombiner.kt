/*
 * Keeps a snapshot map of dashboard values up to date by combining nine user, workout, challenge,
 * billing, unit and onboarding flows and storing each combined result in state. Collection starts
 * in the constructor on a scope the instance creates for itself, so no caller has to start it.
 */
package app.core

import app.billing.Subscriptions
import app.challenge.repository.ChallengeRepository
import app.data.user.UnitPreferences
import app.onboarding.OnboardingStatusStore
import app.user.repository.UserInfoRepository
import app.workouts.repository.WorkoutRepository
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class DashboardStateCombiner(
    userInfoRepository: UserInfoRepository,
    challengeRepository: ChallengeRepository,
    workoutRepository: WorkoutRepository,
    monopoly: Subscriptions,
    preferencesManager: UnitPreferences,
    onboarding: OnboardingStatusStore,
) {

    /**
     * Default-dispatcher scope owned by this instance; the combined flow is collected here from
     * the init block on.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Replaced as a whole on each combined emission; it stays the empty map until every source
     * flow has emitted at least once.
     */
    internal var state: Map<String, Any> = emptyMap()

    init {
        // With more than five flows combine passes the latest values as an array in argument
        // order, so the indices used below must follow this list; null onboarding states are
        // skipped so that entry is never null.
        combine(
            userInfoRepository.observeUserInfoEntity(),
            workoutRepository.observeCaloriesBurnt(),
            challengeRepository.countCompletedChallenges(),
            workoutRepository.countCompletedWorkoutsBySourceType<WorkoutSource.Challenge>(),
            workoutRepository.countCompletedWorkoutsBySourceType<WorkoutSource.Library>(),
            monopoly.purchaseUpdates(),
            preferencesManager.heightUnitFlow,
            preferencesManager.weightUnitFlow,
            onboarding.state.filterNotNull(),
        ) {
            // Only the two workout counts are cast and summed: a challenge count of 4 at index 3
            // and a library count of 6 at index 4 give completedWorkoutsCount 10.
            return@combine mapOf<String, Any>(
                "userInfo" to it[0],
                "caloriesBurnt" to it[1],
                "completedChallengesCount" to it[2],
                // indices 3 and 4 hold the challenge and library workout counts
                "completedWorkoutsCount" to it.withIndex().sumOf { el -> if (el.index in 3..4) el.value as Int else 0 },
                "isPremiumUser" to it[5],
                "heightUnit" to it[6],
                "weightUnit" to it[7],
                "onboardingState" to it[8],

                ).toMutableMap()
        }.onEach { state = it }.launchIn(scope)
    }
}
