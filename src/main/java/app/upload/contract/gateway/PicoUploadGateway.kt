/*
 * Declares the same two suspend operations as PicoUploadService, and PicoEventSource inherits
 * them.
 */
package app.upload.contract.gateway

import app.sdk.core.result.Outcome
import app.pico.AnalyticsClient
import app.sdk.pico.upload.error.SessionError
import app.pico.info.PicoEvent2

interface PicoUploadGateway {
    suspend fun sendEvent(event: PicoEvent2): Outcome<SessionError, Unit>
    suspend fun uploadPending(event: AnalyticsClient.Event)
}
