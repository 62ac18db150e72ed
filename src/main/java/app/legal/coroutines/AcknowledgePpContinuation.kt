/*
 * Acknowledges the privacy policy: shows a loading state holding the fetched policy and sends the
 * acknowledgement. It then dismisses the screen, restarts the flow or shows a generic error.
 */
package app.legal.coroutines

import app.legal.coroutines.LegalViewModel.LegalEvent
import app.legal.coroutines.LegalViewModel.LegalState
import app.legal.domain.LegalDocument
import app.result.Outcome
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R

internal suspend fun LegalViewModel.onAcknowledgePP() {
    val currentPrivacy = getPPDetailsUseCase.fetchPlan()
    state.value = LegalState.PPLoading(currentPrivacy)
    when (val outcome = acknowledgePPUseCase.refresh()) {
        is Outcome.Success -> {
            val consents = shouldNotifyLegalUpdatesUseCase.getConsents().first()
            // None means no consent is still pending, so the screen is dismissed. Any other
            // document rebuilds the initial state for it.
            if (consents == LegalDocument.None) {
                state.value = LegalState.PPMessageDisplayed(currentPrivacy)
                events.value = Event(LegalEvent.Dismissed)
            } else {
                onInitialState()
            }
        }
        is Outcome.Error -> {
            notifyPPAcknowledgeFailedUseCase.clearCache()
            events.value =
                Event(LegalEvent.ErrorMessage(R.string.generic_error))
            // Both outcomes end on the message state with the same policy.
            state.value = LegalState.PPMessageDisplayed(currentPrivacy)
        }
    }
}
