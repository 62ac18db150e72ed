/*
 * Runs StoreNameJob for the given name on the dispatcher from the view model's use case, returning
 * only after the job finishes.
 */
package app.onboarding

import kotlinx.coroutines.withContext

internal class StoreNameViewModelCoroutine(private val viewModel: OnboardingViewModel, private val name: String) {

    suspend fun invoke() {
        viewModel.useCase.dispatcherProvider.dispatcher()
            .also { dispatcherIo ->
                withContext(dispatcherIo) {
                    StoreNameJob(viewModel.useCase, name).execute()
                }
            }
    }
}
