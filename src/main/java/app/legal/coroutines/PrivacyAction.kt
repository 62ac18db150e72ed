/*
 * Acknowledges the privacy notice: it shows the notice as loading, refreshes, and on success lets
 * onInitialState pick the next document.
 */
package app.legal.coroutines

import androidx.lifecycle.viewModelScope
import app.result.Outcome
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.legal.LegalFragment
import kotlinx.coroutines.launch

class PrivacyAction(private val fragment: LegalFragment) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        val viewModel = fragment.viewModel
        viewModel.viewModelScope.launch {
            val pp = viewModel.getPPDetailsUseCase.fetchPlan()
            // The notice is fetched before the loading state is set, so that state can carry it.
            viewModel.state.value = LegalViewModel.LegalState.PPLoading(pp)

            when (viewModel.acknowledgePPUseCase.refresh()) {
                is Outcome.Error -> {
                    // On error the same notice returns to its displayed state with a generic
                    // message, and clearCache runs last.
                    viewModel.events.value = Event(LegalViewModel.LegalEvent.ErrorMessage(R.string.generic_error))
                    viewModel.state.value = LegalViewModel.LegalState.PPMessageDisplayed(pp)
                    viewModel.notifyPPAcknowledgeFailedUseCase.clearCache()
                }
                is Outcome.Success -> {
                    viewModel.onInitialState()
                }
            }
        }
    }
}
