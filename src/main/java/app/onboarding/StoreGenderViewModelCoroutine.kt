/*
 * Switches to the dispatcher from the view model's use case and runs StoreGenderJob there,
 * suspending the caller until the gender store finishes.
 */
package app.onboarding

import app.workout.entity.Gender
import kotlinx.coroutines.withContext

internal class StoreGenderViewModelCoroutine(private val viewModel: OnboardingViewModel, private val gender: Gender) {

    suspend fun invoke() {
        viewModel.useCase.dispatcherProvider.dispatcher()
            .also { dispatcherIo ->
                withContext(dispatcherIo) {
                    StoreGenderJob(viewModel.useCase, gender).execute()
                }
            }
    }
}
