/*
 * Saves the chosen set of workout days through the view model's use case.
 */
package app.onboarding

import java.time.DayOfWeek

internal class SelectWorkoutDayJob(
    private val viewModel: OnboardingViewModel,
    private val days: Set<DayOfWeek>,
) {
    suspend fun execute() {
        viewModel.useCase.storePreferredWorkoutDays(days)
    }
}
