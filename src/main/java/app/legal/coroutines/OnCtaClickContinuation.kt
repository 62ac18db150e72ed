/*
 * Routes the call-to-action tap by the pending legal document: it accepts the terms, acknowledges
 * the privacy policy, or dismisses when none remains.
 */
package app.legal.coroutines

import app.legal.coroutines.LegalViewModel.LegalEvent
import app.legal.domain.LegalDocument
import androidx.lifecycle.viewModelScope
import com.dormevan.base.livedata.Event
import kotlinx.coroutines.launch

internal suspend fun LegalViewModel.onCtaClick() {
    when (shouldNotifyLegalUpdatesUseCase.getConsents().first()) {
        // Work runs in a separate viewModelScope coroutine, so this returns without waiting for
        // it.
        LegalDocument.TermsOfServices -> viewModelScope.launch { acceptToS(this@onCtaClick) }
        LegalDocument.PrivacyPolicy -> viewModelScope.launch { onAcknowledgePP() }
        LegalDocument.None -> events.value = Event(LegalEvent.Dismissed)
    }
}
