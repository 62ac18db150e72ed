/*
 * Runs the target-weight write on the dispatcher from `useCase.useCase` and discards the commit
 * result.
 */
package app.onboarding

import kotlinx.coroutines.withContext

internal class SaveTargetWeightJob(private val useCase: OnboardingViewModel, private val value: Double) {
    suspend fun execute() {
        val context = useCase.useCase
        withContext(context.dispatcherProvider.dispatcher()) { StoreTargetWeightJob(context, value).execute() }
    }
}
