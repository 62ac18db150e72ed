/*
 * Saves the selected activity level on the dispatcher from dispatcherProvider, then saves the
 * preferred workout days in the caller's own context.
 */
package app.onboarding

import java.time.DayOfWeek
import kotlinx.coroutines.withContext

internal class StoreActivityLevelJob(
    private val viewModel: OnboardingViewModel,
    private val activityLevel: ActivityLevel,
    private val days: Set<DayOfWeek>,
) {
    suspend fun execute() {
        val useCase = viewModel.useCase
        withContext(useCase.dispatcherProvider.dispatcher()) {
            useCase.storeActivityLevel(activityLevel)
        }

        useCase.storePreferredWorkoutDays(days)
    }
}
