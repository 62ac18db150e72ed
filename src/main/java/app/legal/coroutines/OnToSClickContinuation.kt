/*
 * Emits an event that opens the link of the fetched terms of service.
 */
package app.legal.coroutines

import app.legal.coroutines.LegalViewModel.LegalEvent
import com.dormevan.base.livedata.Event

internal suspend fun LegalViewModel.onToSClick() {
    val currentTos = getTosDetailsUseCase.fetchSummary()
    events.value = Event(LegalEvent.OpenLink(currentTos.url))
}
