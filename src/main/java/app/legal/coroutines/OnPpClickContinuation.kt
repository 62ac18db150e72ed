/*
 * Emits an event that opens the link of the fetched privacy policy.
 */
package app.legal.coroutines

import app.legal.coroutines.LegalViewModel.LegalEvent
import com.dormevan.base.livedata.Event

internal suspend fun LegalViewModel.onPpClick() {
    val currentPrivacy = getPPDetailsUseCase.fetchPlan()
    events.value = Event(LegalEvent.OpenLink(currentPrivacy.url))
}
