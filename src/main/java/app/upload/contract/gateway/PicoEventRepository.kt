package app.upload.contract.gateway

import app.sdk.core.result.Outcome
import app.sdk.pico.upload.error.SessionError
import app.pico.info.PicoEvent2

/**
 * Both operations return failure as a SessionError inside Outcome.
 */
interface PicoEventRepository {
    suspend fun loadEvents(): Outcome<SessionError, List<PicoEvent2>>
    suspend fun saveEvents(events: Collection<PicoEvent2>): Outcome<SessionError, Unit>
}
