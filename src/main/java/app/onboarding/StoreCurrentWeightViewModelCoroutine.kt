/*
 * Runs StoreCurrentWeightJob with the given weight inside withContext on the use case's
 * dispatcher, so invoke returns only after the job has executed.
 */
package app.onboarding

import kotlinx.coroutines.withContext

internal class StoreCurrentWeightViewModelCoroutine(
    private val viewModel: OnboardingViewModel,
    private val currentWeight: Double
) {

    suspend fun invoke() {
        viewModel.useCase.dispatcherProvider.dispatcher()
            .also { dispatcherIo ->
                withContext(dispatcherIo) {
                    StoreCurrentWeightJob(viewModel.useCase, currentWeight).execute()
                }
            }
    }
}
