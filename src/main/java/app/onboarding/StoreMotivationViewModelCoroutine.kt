/*
 * Switches to the view model's use case dispatcher and runs StoreMotivationJob with the chosen
 * motivation, suspending invoke until the job completes.
 */
package app.onboarding

import kotlinx.coroutines.withContext

internal class StoreMotivationViewModelCoroutine(
    private val viewModel: OnboardingViewModel,
    private val motivation: Motivation
) {

    suspend fun invoke() {
        viewModel.useCase.dispatcherProvider.dispatcher()
            .also { dispatcherIo ->
                withContext(dispatcherIo) {
                    StoreMotivationJob(viewModel.useCase, motivation).execute()
                }
            }
    }
}
