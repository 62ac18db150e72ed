/*
 * Accepts the terms of service while showing them in a loading state, then either restores them
 * with an error or moves on to the next legal document.
 */
package app.legal.coroutines

import app.legal.domain.LegalDocument
import app.result.Outcome
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R

suspend fun acceptToS(viewModel: LegalViewModel) {
    val tos = viewModel.getTosDetailsUseCase.fetchSummary()
    viewModel.state.value = LegalViewModel.LegalState.ToSLoading(tos)
    // On failure the same terms go back to their displayed state, alongside the generic error
    // message.
    when (viewModel.acceptToSUseCase.synchronize()) {
        is Outcome.Error -> {
            viewModel.events.value = Event(LegalViewModel.LegalEvent.ErrorMessage(R.string.generic_error))
            viewModel.state.value = LegalViewModel.LegalState.ToSMessageDisplayed(tos)
        }
        is Outcome.Success -> {
            viewModel.shouldNotifyLegalUpdatesUseCase.getConsents().first()
            // None ends the flow with Dismissed; any other document goes back through
            // onInitialState, which shows it.
            when (viewModel.shouldNotifyLegalUpdatesUseCase.getConsents().first()) {
                LegalDocument.None -> {
                    viewModel.state.value = LegalViewModel.LegalState.ToSMessageDisplayed(tos)
                    viewModel.events.value = Event(LegalViewModel.LegalEvent.Dismissed)
                }
                else -> viewModel.onInitialState()
            }
        }
    }
}
