/*
 * Runs StoreHeightJob for the given height on the use case's dispatcher through withContext;
 * invoke resumes only after execute returns.
 */
package app.onboarding

import kotlinx.coroutines.withContext

internal class StoreHeightViewModelCoroutine(private val viewModel: OnboardingViewModel, private val height: Double) {

    suspend fun invoke() {
        viewModel.useCase.dispatcherProvider.dispatcher()
            .also { dispatcherIo ->
                withContext(dispatcherIo) {
                    StoreHeightJob(viewModel.useCase, height).execute()
                }
            }
    }
}
