/*
 * Service contract: sendEvent returns an Outcome of SessionError or Unit, and uploadPending
 * returns no result.
 */
package app.upload.contract

import app.sdk.core.result.Outcome
import app.pico.AnalyticsClient
import app.sdk.pico.upload.error.SessionError
import app.pico.info.PicoEvent2

interface PicoUploadService {
    suspend fun sendEvent(event: PicoEvent2): Outcome<SessionError, Unit>
    suspend fun uploadPending(event: AnalyticsClient.Event)

    companion object {
        const val BASE_VERSION = 0
    }
}
