/*
 * Storage used by the upload pass. loadEvents supplies the batch, and saveEvents receives it after
 * an upload that did not fail.
 */
package app.upload.contract.gateway

import app.result.Outcome
import com.app.pico.domain.error.SessionError
import com.dormevan.pico.domain.entities.PicoEvent

internal interface PicoEventRepository {
    suspend fun loadEvents(): Outcome<SessionError, List<PicoEvent>>
    suspend fun saveEvents(events: Collection<PicoEvent>): Outcome<SessionError, Unit>
}
