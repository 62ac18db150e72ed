/*
 * Switches to the dispatcher supplied by the view model's use case and runs StoreAreasJob with the
 * chosen areas, returning once it completes.
 */
package app.onboarding

import kotlinx.coroutines.withContext

internal class StoreAreasViewModelCoroutine(private val viewModel: OnboardingViewModel, private val areas: Set<BodyArea>) {

    suspend fun invoke() {
        viewModel.useCase.dispatcherProvider.dispatcher()
            .also { dispatcherIo ->
                withContext(dispatcherIo) {
                    StoreAreasJob(viewModel.useCase, areas).execute()
                }
            }
    }
}
