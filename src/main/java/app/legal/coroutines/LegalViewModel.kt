/*
 * Holds the legal screen's state and one-shot events, and picks which legal document to show next.
 * onInitialState asks the consent provider for the pending document and loads the terms or the
 * privacy notice into state, or emits Dismissed when none is left. The accept actions in this
 * package reach into its public use cases and state directly, and after a success they call
 * onInitialState again, so the choice of the next screen stays in one place.
 */
package app.legal.coroutines

import androidx.lifecycle.viewModelScope
import app.legal.PrivacyNotice
import app.legal.TermsOfService
import app.legal.domain.ConsentProvider
import app.legal.domain.MealPlanFetcher
import app.legal.domain.NutritionFetcher
import app.legal.domain.PlanRefresher
import app.legal.domain.PlanReset
import app.legal.domain.PlanSynchronizer
import app.legal.domain.PlanUpdater
import com.dormevan.base.livedata.Event
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.launch

class LegalViewModel(
    val acceptToSUseCase: PlanSynchronizer,
    val acknowledgePPUseCase: PlanRefresher,
    val notifyTosDismissedToSUseCase: PlanUpdater,
    val getTosDetailsUseCase: NutritionFetcher,
    val getPPDetailsUseCase: MealPlanFetcher,
    val shouldNotifyLegalUpdatesUseCase: ConsentProvider,
    val notifyPPAcknowledgeFailedUseCase: PlanReset,
    val loadOnInit: Boolean = true
) : ViewModel() {

    /**
     * The loading states carry the same document as the displayed ones, so the text stays
     * available while a request runs.
     */
    sealed class LegalState {
        object InitialState : LegalState()
        data class ToSMessageDisplayed(val tos: TermsOfService) : LegalState()
        data class PPMessageDisplayed(val pp: PrivacyNotice) : LegalState()

        data class ToSLoading(val tos: TermsOfService) : LegalState()
        data class PPLoading(val pp: PrivacyNotice) : LegalState()
    }

    sealed class LegalEvent {
        object Dismissed : LegalEvent()
        data class OpenLink(val link: String) : LegalEvent()
        data class ErrorMessage(val resId: Int) : LegalEvent()
    }

    val state = MutableLiveData<LegalState>(LegalState.InitialState)
    val events = MutableLiveData<Event<LegalEvent>>()

    /**
     * With loadOnInit false, nothing is fetched until a caller invokes onInitialState.
     */
    init {
        if (loadOnInit) onInitialState()
    }

    fun onInitialState() {
        viewModelScope.launch {
            // 0: terms of service, 1: privacy policy, 2: nothing left to show
            when (shouldNotifyLegalUpdatesUseCase.getConsents().first().ordinal) {
                0 -> {
                    val tos = getTosDetailsUseCase.fetchSummary()
                    state.value = LegalState.ToSMessageDisplayed(tos)
                }
                1 -> {
                    val pp = getPPDetailsUseCase.fetchPlan()
                    state.value = LegalState.PPMessageDisplayed(pp)
                }
                2 -> {
                    state.value = LegalState.InitialState
                    events.value = Event(LegalEvent.Dismissed)
                }
            }
        }
    }

    fun onDismissToS() {
        viewModelScope.launch {
            // Dismissed is emitted only after update returns, inside the same coroutine.
            notifyTosDismissedToSUseCase.update()
            events.value = Event(LegalEvent.Dismissed)
        }
    }
}
