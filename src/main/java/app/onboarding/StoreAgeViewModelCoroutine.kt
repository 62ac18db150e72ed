/*
 * Runs StoreAgeJob for the given age on the dispatcher from the view model's use case, suspending
 * the caller until the job finishes.
 */
package app.onboarding

import kotlinx.coroutines.withContext

internal class StoreAgeViewModelCoroutine(private val viewModel: OnboardingViewModel, private val age: Int) {

    suspend fun invoke() {
        viewModel.useCase.dispatcherProvider.dispatcher()
            .also { dispatcherIo ->
                withContext(dispatcherIo) {
                    StoreAgeJob(viewModel.useCase, age).execute()
                }
            }
    }
}
